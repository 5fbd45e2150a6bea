/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.rallarix.physics.principal;

public class ActividadActualizar {
}
