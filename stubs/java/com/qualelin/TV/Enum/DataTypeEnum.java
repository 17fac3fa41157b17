// Stand-in for the TrueVision street-view SDK: where TrueVision reads stations and pictures.
package com.qualelin.TV.Enum;

public enum DataTypeEnum {
	onLine_Type, offLine_Type
}
