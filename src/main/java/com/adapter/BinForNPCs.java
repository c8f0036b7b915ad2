/*
 * Holds one NPC for Java serialization, which is how MainActivity hands its NPC list to its
 * screen. Each stats entry is one "name::value" string, which the description screen splits on
 * "::" into a name and a value.
 */
package com.adapter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One NPC: its name, description and stats as "name::value" entries.
 */
public class BinForNPCs implements Serializable {

	private String name;
	private String description;
	private ArrayList<String> states;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ArrayList<String> getStates() {
		return states;
	}

	public void setStates(ArrayList<String> states) {
		this.states = states;
	}
}
