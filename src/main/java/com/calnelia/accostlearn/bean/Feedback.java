/*
 * Declares a Feedback type with no fields or methods.
 */
package com.calnelia.accostlearn.bean;

public class Feedback {
}
