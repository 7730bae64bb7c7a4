/*
 * Empty public class in this package; it declares no members.
 */
package com.obrivik.component.constract;

public class Contract {
}
