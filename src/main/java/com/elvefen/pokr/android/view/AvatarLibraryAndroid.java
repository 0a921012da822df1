/*
 * Resolves an avatar URL to a bundled drawable resource id, falling back to the default avatar,
 * and caches successful lookups by URL.
 */
package com.elvefen.pokr.android.view;

import com.elvefen.common.Shared;
import com.elvefen.common.util.MyLog;
import com.elvefen.pokr.lib.R;

import java.util.Hashtable;

public class AvatarLibraryAndroid {

    public static final int AVATARS_COUNT = 20;

    public static final String AVATAR_PREFIX = "avatar_";

    public static final int DEFAULT_AVATAR_ID = R.drawable.avatar_0;

    public static final String STANDARD_AVATAR_URL_PREFIX = "http://poker.example/avatar/";

    private static final Hashtable<String, Integer> avatarsCache = new Hashtable<String, Integer>(
            AvatarLibraryAndroid.AVATARS_COUNT);

    /**
     * The file name between the last '/' and the last '.' gets the "avatar_" prefix, e.g.
     * "x/7.png" gives "avatar_7"; a URL without a '.' after its last '/' makes substring throw,
     * and the default is returned.
     */
    public static int getStandardAvatarId(String url) {
        if (url == null || url.length() < 1) {
            return DEFAULT_AVATAR_ID;
        }
        Integer fromCache = avatarsCache.get(url);
        if (fromCache != null) {
            return fromCache;
        }
        String drawableName = "";
        try {
            drawableName = AVATAR_PREFIX
                    + url.substring(url.lastIndexOf("/") + 1,
                            url.lastIndexOf("."));
        } catch (IndexOutOfBoundsException e) {
            MyLog.e("getStandardAvatarId " + url, e);
            return DEFAULT_AVATAR_ID;
        }
        int id = Shared.context().getResources().getIdentifier(drawableName,
                "drawable", Shared.context().getPackageName());
        // getIdentifier returns 0 when no such drawable exists; defaults are not cached, so such
        // URLs are resolved again on every call.
        if (id == 0) {
            return DEFAULT_AVATAR_ID;
        }
        avatarsCache.put(url, id);
        return id;
    }


}
