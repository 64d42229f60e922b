/*
 * Immutable carrier for the player's role: server id and name, role name and level, all as text
 * set once by the constructor and returned unchanged by the getters.
 */
package com.weltania.android.bean;

/**
 * The player's role as the game hands it to the platform.
 */
public class WeltaNiaRole {
    private String serverId;
    private String serverName;
    private String roleName;
    private String roleLevel;

    /**
     * All four arguments are Strings, so a swapped pair is not caught.
     */
    public WeltaNiaRole(String serverId, String serverName, String roleName, String roleLevel) {
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }
}
