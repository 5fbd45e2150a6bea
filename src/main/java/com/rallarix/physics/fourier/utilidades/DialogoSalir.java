/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.rallarix.physics.fourier.utilidades;

public class DialogoSalir {

}
