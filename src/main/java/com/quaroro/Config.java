/*
 * Declares an empty class, with no fields or methods.
 */
package com.quaroro;

public class Config {
}
