/*
 * An empty class with no members or behaviour.
 */
package com.pelsanix.redim;

class Marker {}
