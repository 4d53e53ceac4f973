// Stand-in for FTB Teams' API entry point: its team manager exists once a server has started.
package dev.ftb.mods.ftbteams.api;

public class FTBTeamsAPI {
    private static final FTBTeamsAPI API = new FTBTeamsAPI();
    private TeamManager manager;

    public static FTBTeamsAPI api() {
        return API;
    }

    public TeamManager getManager() {
        return manager;
    }

    public void setManager(TeamManager manager) {
        this.manager = manager;
    }
}
