package com.talrario.gamehalltv.manager;

/**
 * 点击事件
 * */
public interface OnItemClickListener {

	/**
	 * 虚拟手柄弹出框
	 * */
	void showVirtualGamePadDialog();

	/**
	 * 屏幕操作模式2D/3D
	 * */
	void showOperationDialog();

	/**
	 * 购买指令
	 * */
	void showBuyDialog();

	/**
	 * Dialog关闭
	 * */
	void dissmiss();

	/**
	 * 游戏继续
	 * */
	void gameContinue();

	/**
	 * 关闭菜单
	 * */
	void shutdown();
}
