/*
 * Declares a callback with one method, setData, that takes no arguments.
 */
package com.interfaces;

public interface TestInterface {

	void setData();
	
}
