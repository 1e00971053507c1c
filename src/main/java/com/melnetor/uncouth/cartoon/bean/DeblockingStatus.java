package com.melnetor.uncouth.cartoon.bean;

/**
 * A book's ad-unlock progress: num of configNum; numCode "1" once unlocked.
 */
public class DeblockingStatus {

    /**
     * Counts arrive as strings; parse num and configNum before comparing them.
     */
    public String num;
    public String configNum;
    public String numCode;

    public String getNum() {
        return num;
    }

    public String getConfigNum() {
        return configNum;
    }

    public String getNumCode() {
        return numCode;
    }
}
