// Stand-in for the MStar TV chip API: the picture aspect ratios.
package com.mstar.android.tvapi.common.vo;

public enum EnumVideoArcType {
    E_DEFAULT, E_16x9, E_4x3
}
