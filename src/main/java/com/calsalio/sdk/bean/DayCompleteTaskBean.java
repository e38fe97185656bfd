/*
 * Holds a day's task plan as fields reached only through getters. The round classes form a chain:
 * SecondRoundBean adds the wait interval to the first round's task count and read flag, and
 * ThirdRoundBean inherits all three.
 */
package com.calsalio.sdk.bean;

/**
 * third-app-day-task-data for the Task tab: three rounds of roundCanReadNumber reads each; rounds 2
 * and 3 may have to wait timeInterval ms.
 */
public class DayCompleteTaskBean {

    private int roundCanReadNumber;
    private FirstRoundBean firstRound;
    private SecondRoundBean secondRound;
    /**
     * Any round that was never filled stays null, so check each one before reading it.
     */
    private ThirdRoundBean thirdRound;

    public int getRoundCanReadNumber() {
        return roundCanReadNumber;
    }

    public FirstRoundBean getFirstRound() {
        return firstRound;
    }

    public SecondRoundBean getSecondRound() {
        return secondRound;
    }

    public ThirdRoundBean getThirdRound() {
        return thirdRound;
    }

    public static class FirstRoundBean {
        private int taskCount;
        private boolean canRead;

        public int getTaskCount() {
            return taskCount;
        }

        public boolean isCanRead() {
            return canRead;
        }
    }

    public static class SecondRoundBean extends FirstRoundBean {
        private int timeInterval;

        public int getTimeInterval() {
            return timeInterval;
        }
    }

    /**
     * Adds nothing, so the third round carries the same three fields as the second.
     */
    public static class ThirdRoundBean extends SecondRoundBean {
    }
}
