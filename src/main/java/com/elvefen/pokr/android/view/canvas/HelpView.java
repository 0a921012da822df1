/*
 * Serves as the help menu screen. Back closes it, two buttons push the controls and hand-rank
 * slideshows through the main activity, and a third starts a problem report through the mailer. A
 * flag limits that report to one per time the view is inflated or becomes visible again.
 */
package com.elvefen.pokr.android.view.canvas;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvefen.common.Shared;
import com.elvefen.common.util.Mailer;
import com.elvefen.pokr.android.view.activity.MainActivity;
import com.elvefen.pokr.lib.R;

public class HelpView extends BaseView {


    /**
     * True when a report may be sent. A tap clears it, and inflation or becoming visible sets it
     * again.
     */
    private boolean canSendReportAProblem;

    public HelpView() {
        super(Shared.context(), R.layout.help_view);
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();

        canSendReportAProblem = true;

        Button backButton = (Button) myFindViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doClose();
            }
        });

        TextView helpLabel = (TextView) myFindViewById(R.id.helpLabel);
        // The label text is set in code, replacing whatever the layout holds.
        helpLabel.setText("Help");

        Button tutorialButton = (Button) myFindViewById(R.id.helpTutorialButton);
        tutorialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shared singleton is pushed, so every push reuses the same view. This relies
                // on MainActivity.getInstance having been set by onCreate.
                MainActivity.getInstance().pushView(ControlsHelpView.getInstance());
            }
        });

        Button handRankButton = (Button) myFindViewById(R.id.helpHandRankButton);
        handRankButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.getInstance().pushView(HandRankHelpView.getInstance());
            }
        });

        Button reportProblemButton = (Button) myFindViewById(R.id.helpReportProblemButton);
        reportProblemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap sends the report, and later taps are ignored until the view
                // becomes visible again.
                if (canSendReportAProblem) {
                    canSendReportAProblem = false;
                    Mailer.reportAProblem();
                }
            }
        });
    }

    @Override
    public void onVisibilityChange(boolean isVisible) {
        super.onVisibilityChange(isVisible);
        // Only becoming visible resets the flag; hiding the view leaves it as it was.
        if (isVisible) {
            canSendReportAProblem = true;
        }
    }
}
