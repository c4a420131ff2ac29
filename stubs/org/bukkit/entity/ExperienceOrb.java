// Part of the server stand-in in stubs/; not the real Paper API.
package org.bukkit.entity;

public class ExperienceOrb extends Entity {

    private int experience;

    public int getExperience() {
        return experience;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    @Override
    public String toString() {
        return "experience orb (" + experience + ")";
    }
}
