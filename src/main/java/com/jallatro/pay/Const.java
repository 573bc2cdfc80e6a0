package com.jallatro.pay;

import java.io.Serializable;

/**
 * The game's pay configuration, read from the asset xo.const.bin2 by Payment.initConfig. Each row of
 * products is {code, amount in fen, name, CMCC code, CT189 code, Unicom number}.
 */
public class Const implements Serializable {
    /**
     * Changing this id, or the fields, stops configs already serialized with it from loading.
     */
    private static final long serialVersionUID = 20040L;

    public String GameId;
    private String gameName;
    private boolean closeMM;
    private boolean closeCmcc;
    private boolean closeCT189;
    private boolean closeUnicomWo;
    private boolean closeAlipay;
    private boolean closeWeiXin;
    private boolean debug;
    private String cmccPayAppKey;
    private String[][] products;

    public String getGameName() {
        return gameName;
    }

    public boolean isCloseMM() {
        return closeMM;
    }

    public boolean isCloseCmcc() {
        return closeCmcc;
    }

    public boolean isCloseCT189() {
        return closeCT189;
    }

    public boolean isCloseUnicomWo() {
        return closeUnicomWo;
    }

    public boolean isCloseAlipay() {
        return closeAlipay;
    }

    public boolean isCloseWeiXin() {
        return closeWeiXin;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getCmccPayAppKey() {
        return cmccPayAppKey;
    }

    /**
     * Column 2 is the product name. The Alipay, CMCC and CT189 paths also use it for display.
     */
    public String getWeiXinProductName(int rmb, String code) {
        return product(rmb, code, 2);
    }

    public String getCmccProductCode(int rmb, String code) {
        return product(rmb, code, 3);
    }

    public String getCT189ProductCode(int rmb, String code) {
        return product(rmb, code, 4);
    }

    public String getUnicomWoProductNum(int rmb, String code) {
        return product(rmb, code, 5);
    }

    /**
     * Same column as the WeiXin name.
     */
    public String getUnicomWoProductName(int rmb, String code) {
        return product(rmb, code, 2);
    }

    /**
     * The column of the product with this code and amount, or null when the table has none.
     */
    private String product(int rmb, String code, int column) {
        // products must be set, and the matched row needs an entry at column. Both match as text,
        // so 600 fen must be stored as "600". The first matching row wins.
        for (String[] row : products) {
            if (row[0].equals(code) && row[1].equals(String.valueOf(rmb))) {
                return row[column];
            }
        }
        return null;
    }
}
