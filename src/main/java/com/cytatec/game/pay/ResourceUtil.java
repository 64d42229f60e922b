package com.cytatec.game.pay;

import com.weltania.android.core.AppContextProvider;

/**
 * Looks up the SDK's resources by type and name in the host application's package.
 */
public final class ResourceUtil {

    public static int getResourceId(String type, String name) {
        // getIdentifier returns 0 when no resource has this name and type.
        return AppContextProvider.getContext().getResources()
                .getIdentifier(name, type, AppContextProvider.getContext().getPackageName());
    }
}
