/*
 * Stand-in for the QuickBlox SDK's com.quickblox.users.model.QBUser (not served by any registry here).
 */
package com.quickblox.users.model;

/** A QuickBlox account: login, password and the id the service gives it. */
public class QBUser {
    private Integer id;
    private final String login;
    private final String password;

    public QBUser(String login, String password) {
        this.login = login;
        this.password = password;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }
}
