/*
 * Describes one purchase: goods, amount, player, server, a callback value and an order id.
 * toString turns the fields into "&key=value" pairs, and the first pair also carries the "&"
 * prefix.
 */
package com.soldetix.init.bean;

public class PurchaseBean {

    private String goodsName;

    private String goodsId;

    /**
     * Whole-number amount, which toString prints in decimal with no currency or scaling.
     */
    private int amount;

    private String level;

    private String vipLevel;

    private String playerId;

    private String playerName;

    private String serverId;

    private String serverName;

    private String callback;

    /**
     * Read and written only through its accessors; toString does not output it.
     */
    private String orderId;

    public int getAmount() {
        return amount;
    }

    public String getCallback() {
        return callback;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getLevel() {
        return level;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * Keys come in a fixed order, and amount comes after vipLevel. Values are appended as they
     * are, without URL encoding, so a null field prints as "null" and an "&" or "=" inside a value
     * would split its pair. Example: goodsName "Gem", goodsId "g1", amount 6 and the rest unset
     * gives "&goodsName=Gem&goodsId=g1&level=null&vipLevel=null&amount=6&playerId=null" and
     * continues through "&callback=null".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("&goodsName=").append(goodsName);
        builder.append("&goodsId=").append(goodsId);
        builder.append("&level=").append(level);
        builder.append("&vipLevel=").append(vipLevel);
        builder.append("&amount=").append(amount);
        builder.append("&playerId=").append(playerId);
        builder.append("&playerName=").append(playerName);
        builder.append("&serverId=").append(serverId);
        builder.append("&serverName=").append(serverName);
        builder.append("&callback=").append(callback);
        return builder.toString();
    }
}
