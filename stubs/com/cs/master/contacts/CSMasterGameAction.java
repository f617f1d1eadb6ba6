/*
 * Stand-in for the channel platform's SDK (sign-in, billing and platform UI), which no registry
 * serves. Not a rebuild: only the members this project calls, doing the plainest thing that lets
 * the project run.
 */
package com.cs.master.contacts;

public enum CSMasterGameAction {
    LOGIN, ENTER_SERVER, CREATE_ROLE, LEVEL_UP, ROLE_LOGOUT
}
