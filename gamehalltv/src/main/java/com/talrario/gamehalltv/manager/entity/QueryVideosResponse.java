/*
 * Binds BaseResponse to a result that pairs a video list with membership state and a play
 * position.
 */
package com.talrario.gamehalltv.manager.entity;

import java.util.ArrayList;

/**
 * 请求数据的最上层的类
 *
 */
public class QueryVideosResponse extends BaseResponse<QueryVideosResponse.ResultData>{

	public static class ResultData{
		private ArrayList<MouldVideo> videos;
		/**
		 * Its accessors are isVip and setVip, so the boolean property reads as vip.
		 */
		private boolean isVip;
		private MemberPojo memberPojo;
		/**
		 * Zero by default, which points at the first entry of videos; the class never checks it
		 * against the list size.
		 */
		private int mPlayIndex ;//当前视屏索引
		
		public ArrayList<MouldVideo> getVideos() {
			return videos;
		}
		public void setVideos(ArrayList<MouldVideo> videos) {
			this.videos = videos;
		}
		public boolean isVip() {
			return isVip;
		}
		public void setVip(boolean isVip) {
			this.isVip = isVip;
		}
		public MemberPojo getMemberPojo() {
			return memberPojo;
		}
		public void setMemberPojo(MemberPojo memberPojo) {
			this.memberPojo = memberPojo;
		}
		public int getmPlayIndex() {
			return mPlayIndex;
		}
		public void setmPlayIndex(int mPlayIndex) {
			this.mPlayIndex = mPlayIndex;
		}
	}
}
