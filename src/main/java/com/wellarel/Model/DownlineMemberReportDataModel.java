package com.wellarel.Model;

/** A downline member: the same fields as a direct member. */
public class DownlineMemberReportDataModel extends MyDirectDataModel {
}
