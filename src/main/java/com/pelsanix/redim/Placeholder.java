/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.pelsanix.redim;

class Placeholder {



}
