/*
 * Declares nothing: no fields, constructors or methods, so instances carry no data.
 */
package com.wellarel.Model;

public class DashboardLinkModel {
}
