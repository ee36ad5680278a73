/*
 * Declares an empty public class with no fields or methods.
 */
package com.elsavik.gymgoals;

public class Dummy {
}
