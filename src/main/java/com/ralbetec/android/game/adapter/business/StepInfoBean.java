/*
 * Plain holder for eight IDs, a package, stage, course and step ID, each paired with its learn
 * counterpart, which BusinessReceive serializes to JSON as a step reply.
 */
package com.ralbetec.android.game.adapter.business;

public class StepInfoBean {

    /**
     * Getters and setters use these field names, so a caller reading back a launch value must use
     * the matching learn getter.
     */
    private long packageID;
    private long learnPackageID;
    private long stageID;
    private long learnStageID;
    private long courseID;
    private long learnCourseID;
    private long stepID;
    private long learnStepID;

    /**
     * Leaves every ID at 0; values can then be filled through the setters.
     */
    public StepInfoBean() {
    }

    /**
     * Parameters named launch* are stored in the learn* fields: launchStageID, launchCourseID and
     * launchStepID go to learnStageID, learnCourseID and learnStepID, while learnPackageID keeps
     * its own name. All eight are long, so swapping two arguments still compiles and stores the
     * values in each other's fields.
     */
    public StepInfoBean(long packageID,
                        long learnPackageID,
                        long stageID,
                        long launchStageID,
                        long courseID,
                        long launchCourseID,
                        long stepID,
                        long launchStepID) {
        this.packageID = packageID;
        this.learnPackageID = learnPackageID;
        this.stageID = stageID;
        this.learnStageID = launchStageID;
        this.courseID = courseID;
        this.learnCourseID = launchCourseID;
        this.stepID = stepID;
        this.learnStepID = launchStepID;
    }

    public long getPackageID() {
        return packageID;
    }

    public void setPackageID(long packageID) {
        this.packageID = packageID;
    }

    public long getLearnPackageID() {
        return learnPackageID;
    }

    public void setLearnPackageID(long learnPackageID) {
        this.learnPackageID = learnPackageID;
    }

    public long getStageID() {
        return stageID;
    }

    public void setStageID(long stageID) {
        this.stageID = stageID;
    }

    public long getLearnStageID() {
        return learnStageID;
    }

    public void setLearnStageID(long learnStageID) {
        this.learnStageID = learnStageID;
    }

    public long getCourseID() {
        return courseID;
    }

    public void setCourseID(long courseID) {
        this.courseID = courseID;
    }

    public long getLearnCourseID() {
        return learnCourseID;
    }

    public void setLearnCourseID(long learnCourseID) {
        this.learnCourseID = learnCourseID;
    }

    public long getStepID() {
        return stepID;
    }

    public void setStepID(long stepID) {
        this.stepID = stepID;
    }

    public long getLearnStepID() {
        return learnStepID;
    }

    public void setLearnStepID(long learnStepID) {
        this.learnStepID = learnStepID;
    }
}
