package com.privomex.statueofequality.adapter;

public class Utilities {

    /**
     * Function to convert milliseconds time to Timer Format
     * Hours:Minutes:Seconds
     * */
    public String milliSecondsToTimer(long milliseconds){
        String finalTimerString = "";
        String secondsString = "";

        // Convert total duration into time
        int hours = (int)( milliseconds / (1000*60*60));
        // Minutes are what remains after whole hours, so 3,725,000 ms gives 1 hour, 2 minutes, 5
        // seconds and the string "1:02:05" is not produced; minutes are not zero-padded, giving
        // "1:2:05".
        int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
        int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);
        // Add hours if there
        if(hours > 0){
            // The hour part is omitted entirely when under one hour, so the output is either
            // "M:SS" or "H:M:SS".
            finalTimerString = hours + ":";
        }

        // Prepending 0 to seconds if it is one digit
        if(seconds < 10){
            // Only seconds are padded to two digits; 65,000 ms becomes "1:05".
            secondsString = "0" + seconds;
        }else{
            secondsString = "" + seconds;
        }

        finalTimerString = finalTimerString +  minutes + ":" + secondsString;

        // return timer string
        return finalTimerString;
    }

    /**
     * Function to get Progress percentage
     *
     * @param currentDuration
     * @param totalDuration
     * */
    public int getProgressPercentage(long currentDuration, long totalDuration){
        Double percentage = (double) 0;

        // Both durations are truncated to whole seconds before dividing, so 1,999 ms of 10,000 ms
        // counts as 1 of 10 seconds, giving 10 percent.
        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);

        // calculating percentage
        percentage =(((double)currentSeconds)/totalSeconds)*100;
        // return percentage
        return percentage.intValue();

    }

    /**
     * Function to change progress to timer
     * @param progress -
     * @param totalDuration
     * returns current duration in milliseconds
     * */
    public int progressToTimer(int progress, int totalDuration) {
        int currentDuration = 0;
        // The total is cut to whole seconds first, so the result is always a multiple of 1000;
        // progress 50 of 9,999 ms gives 4,000.
        totalDuration = totalDuration / 1000;
        currentDuration = (int) (((double)progress / 100) * totalDuration);
        // return current duration in milliseconds
        return currentDuration * 1000;
    }
}
