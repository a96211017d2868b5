/*
 * Declares an empty package-private class with no members.
 */
package com.quaroro;

class EmptyPlaceholder {

}
