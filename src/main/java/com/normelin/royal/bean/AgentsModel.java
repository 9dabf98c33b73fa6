/*
 * Holds one agent-list group: its title text and a list of recommended people. The list starts
 * empty and is never null, so addChildrenItem can be called right after construction.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One group of the agent list: a title and the recommended people under it.
 */
public class AgentsModel implements Serializable {
    private String agents;
    private List<RecommendationModel> children = new ArrayList<RecommendationModel>();

    public void addChildrenItem(RecommendationModel child) {
        children.add(child);
    }

    public RecommendationModel getChildItem(int index) {
        // Throws IndexOutOfBoundsException when the index is outside 0 to getChildrenCount() − 1.
        return children.get(index);
    }

    public int getChildrenCount() {
        return children.size();
    }

    public String getAgents() {
        return agents;
    }

    public void setAgents(String agents) {
        this.agents = agents;
    }

    public List<RecommendationModel> getChildren() {
        // Returns the live list, so changes made through it change this group.
        return children;
    }
}
