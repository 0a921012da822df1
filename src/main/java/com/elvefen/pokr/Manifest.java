/*
 * Declares an empty final class with no members or behavior.
 */
package com.elvefen.pokr;

public final class Manifest {
}
