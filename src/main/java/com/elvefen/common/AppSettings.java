package com.elvefen.common;

import com.elvefen.common.view.opengl.text.GLFont;

import java.util.Collection;
import java.util.Vector;

/**
 * What the running build is: its code in the market, free or paid, the platform it was built
 * for, and the fonts the app registers for its game screen.
 */
public class AppSettings {
    public static final int PLATFORM_ANDROID = 0;
    private static final int PLATFORM_PLAYBOOK = 1;
    /**
     * BlackBerry 10 runs the Android build, so it also counts as an Android build.
     */
    private static final int PLATFORM_BB10 = 2;

    private final String appCode;
    private final boolean free;
    private final int platform;
    private final String publisher;
    private final Vector<GLFont> fonts = new Vector<GLFont>();

    /**
     * @param publisher the publisher name the market lists the app's other apps under
     */
    public AppSettings(String appCode, boolean free, int platform, String publisher) {
        this.appCode = appCode;
        this.free = free;
        this.platform = platform;
        this.publisher = publisher;
    }

    public String getAppCode() {
        return appCode;
    }

    public boolean isFree() {
        return free;
    }

    public String getPublisher() {
        return publisher;
    }

    public boolean isAndroidBuild() {
        return platform == PLATFORM_ANDROID || platform == PLATFORM_BB10;
    }

    public boolean isPlaybookBuild() {
        return platform == PLATFORM_PLAYBOOK;
    }

    public boolean isBB10() {
        return platform == PLATFORM_BB10;
    }

    public void addFont(GLFont font) {
        fonts.addElement(font);
    }

    public Collection<GLFont> getAllFonts() {
        return fonts;
    }
}
