/*
 * Stand-in for the channel platform's SDK (sign-in, billing and platform UI), which no registry
 * serves. Not a rebuild: only the members this project calls, doing the plainest thing that lets
 * the project run.
 */
package com.cs.master.entity.user;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The role as the game reports it; toString lists every value in the order it was set.
 */
public class CSMasterPlatformSubUserInfo {

    private final Map<String, Object> values;

    public CSMasterPlatformSubUserInfo(Builder builder) {
        values = new LinkedHashMap<>(builder.values);
    }

    @Override
    public String toString() {
        return values.toString();
    }

    public static class Builder {

        private final Map<String, Object> values = new LinkedHashMap<>();

        public Builder setUserName(String userName) {
            values.put("userName", userName);
            return this;
        }

        public Builder setRoleId(String roleId) {
            values.put("roleId", roleId);
            return this;
        }

        public Builder setRoleName(String roleName) {
            values.put("roleName", roleName);
            return this;
        }

        public Builder setGameLevel(String gameLevel) {
            values.put("gameLevel", gameLevel);
            return this;
        }

        public Builder setZoneId(String zoneId) {
            values.put("zoneId", zoneId);
            return this;
        }

        public Builder setZoneName(String zoneName) {
            values.put("zoneName", zoneName);
            return this;
        }

        public Builder setRoleCTime(long roleCTime) {
            values.put("roleCTime", roleCTime);
            return this;
        }

        public Builder setPower(int power) {
            values.put("power", power);
            return this;
        }

        public Builder setFirstRechargeAmount(String firstRechargeAmount) {
            values.put("firstRechargeAmount", firstRechargeAmount);
            return this;
        }

        public Builder setTotalRechargeAmount(String totalRechargeAmount) {
            values.put("totalRechargeAmount", totalRechargeAmount);
            return this;
        }

        public Builder setVipLevel(String vipLevel) {
            values.put("vipLevel", vipLevel);
            return this;
        }

        public Builder setProfessionId(int professionId) {
            values.put("professionId", professionId);
            return this;
        }

        public Builder setProfession(String profession) {
            values.put("profession", profession);
            return this;
        }

        public Builder setGender(String gender) {
            values.put("gender", gender);
            return this;
        }

        public Builder setGuildId(int guildId) {
            values.put("guildId", guildId);
            return this;
        }

        public Builder setGuildName(String guildName) {
            values.put("guildName", guildName);
            return this;
        }

        public Builder setGuildTitleId(int guildTitleId) {
            values.put("guildTitleId", guildTitleId);
            return this;
        }

        public Builder setGuildTitleName(String guildTitleName) {
            values.put("guildTitleName", guildTitleName);
            return this;
        }

        public Builder setFriendsList(List<String> friendsList) {
            values.put("friendsList", friendsList);
            return this;
        }
    }
}
