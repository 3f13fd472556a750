/*
 * Declares Sig, an empty class with no fields, methods or behavior.
 */
package soltato.children_tv.kidsscreen

class Sig
