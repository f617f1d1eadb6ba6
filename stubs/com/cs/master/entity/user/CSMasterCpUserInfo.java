/*
 * Stand-in for the channel platform's SDK (sign-in, billing and platform UI), which no registry
 * serves. Not a rebuild: only the members this project calls, doing the plainest thing that lets
 * the project run.
 */
package com.cs.master.entity.user;

import java.util.LinkedHashMap;
import java.util.Map;

public class CSMasterCpUserInfo {

    private final Map<String, String> values;

    private CSMasterCpUserInfo(Builder builder) {
        values = new LinkedHashMap<>(builder.values);
    }

    @Override
    public String toString() {
        return values.toString();
    }

    public static class Builder {

        private final Map<String, String> values = new LinkedHashMap<>();

        public Builder setRoleName(String roleName) {
            values.put("roleName", roleName);
            return this;
        }

        public Builder setRoleId(String roleId) {
            values.put("roleId", roleId);
            return this;
        }

        public Builder setUserName(String userName) {
            values.put("userName", userName);
            return this;
        }

        public Builder setGameLevel(String gameLevel) {
            values.put("gameLevel", gameLevel);
            return this;
        }

        public Builder setVipLevel(String vipLevel) {
            values.put("vipLevel", vipLevel);
            return this;
        }

        public Builder setZoneName(String zoneName) {
            values.put("zoneName", zoneName);
            return this;
        }

        public Builder setBalance(String balance) {
            values.put("balance", balance);
            return this;
        }

        public CSMasterCpUserInfo build() {
            return new CSMasterCpUserInfo(this);
        }
    }
}
