package com.melvadex.innisfreeapp.manager;

import com.melvadex.innisfreeapp.api.data.model.recentlyview.RecentlyViewModel;

/**
 * Process-wide state of the legacy bottom menu: the last recently-viewed list and whether the
 * membership card panel is open.
 */
public class AppDataManager {

    private static AppDataManager instance;

    public static boolean memberShipOpened = false;

    public RecentlyViewModel recentlyViewModel;

    public static synchronized AppDataManager getInstance() {
        if (instance == null) {
            instance = new AppDataManager();
        }
        return instance;
    }
}
