/*
 * Carries only the new army's group id, which reads 0, the int default, until set.
 */
package com.alsania.show.bean;

/**
 * The army just created.
 */
public class ArmyCreateBean {

    private int armyGroupId;

    public int getArmyGroupId() {
        return armyGroupId;
    }

    public void setArmyGroupId(int armyGroupId) {
        this.armyGroupId = armyGroupId;
    }
}
