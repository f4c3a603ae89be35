/*
 * An empty class that declares no fields, constructors or methods.
 */
package com.wellarel.Model;

public class LinkDetailsModel {
}
