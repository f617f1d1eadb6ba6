/*
 * Holds one reporting record: a type code, player and server identity, levels, power, amounts and
 * online times. toString flattens every field into "&key=value" pairs in a fixed order. The string
 * fields start as "" and the numbers as 0, so unset fields print as empty or zero values, never as
 * "null", unless a setter stores null.
 */
package com.soldetix.init.bean;

public class ReportingLogBean {

    /**
     * Has no initializer, so it reads 0 until setType is called.
     */
    private int type;

    private String playerId = "";

    private String playerName = "";

    /**
     * Kept as a long, while every other numeric field here is an int.
     */
    private long playerTime = 0;

    private String serverId = "";

    private String serverName = "";

    private String level = "";

    private String vipLevel = "";

    private int power = 0;

    /**
     * firstAmount, totalAmount and onlineSecond have no initializer and read 0 until set.
     */
    private int firstAmount;

    private int totalAmount;

    private int onlineSecond;

    /**
     * toString prints this field under the key "roleOnlieTime", spelled exactly like the field.
     */
    private int roleOnlieTime;

    public int getFirstAmount() {
        return firstAmount;
    }

    public String getLevel() {
        return level;
    }

    public int getOnlineSecond() {
        return onlineSecond;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public long getPlayerTime() {
        return playerTime;
    }

    public int getPower() {
        return power;
    }

    public int getRoleOnlieTime() {
        return roleOnlieTime;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public int getType() {
        return type;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setFirstAmount(int firstAmount) {
        this.firstAmount = firstAmount;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setOnlineSecond(int onlineSecond) {
        this.onlineSecond = onlineSecond;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setPlayerTime(long playerTime) {
        this.playerTime = playerTime;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setRoleOnlieTime(int roleOnlieTime) {
        this.roleOnlieTime = roleOnlieTime;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * Writes thirteen pairs, one per field, with level and vipLevel placed before serverId. Values
     * are not URL encoded. Example: a fresh object with only type 2 and playerId "p9" set yields
     * "&type=2&playerId=p9&playerName=&playerTime=0&level=&vipLevel=&serverId=&serverName=&power=0&firstAmount=0&totalAmount=0&onlineSecond=0&roleOnlieTime=0".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("&type=").append(type);
        builder.append("&playerId=").append(playerId);
        builder.append("&playerName=").append(playerName);
        builder.append("&playerTime=").append(playerTime);
        builder.append("&level=").append(level);
        builder.append("&vipLevel=").append(vipLevel);
        builder.append("&serverId=").append(serverId);
        builder.append("&serverName=").append(serverName);
        builder.append("&power=").append(power);
        builder.append("&firstAmount=").append(firstAmount);
        builder.append("&totalAmount=").append(totalAmount);
        builder.append("&onlineSecond=").append(onlineSecond);
        builder.append("&roleOnlieTime=").append(roleOnlieTime);
        return builder.toString();
    }
}
