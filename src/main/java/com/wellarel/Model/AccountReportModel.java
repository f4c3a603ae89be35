/*
 * An empty class: it declares no fields, constructors or methods.
 */
package com.wellarel.Model;

public class AccountReportModel {
}
