/*
 * Holds a reply of a success flag, an error code and a message around a result that carries a list
 * of TV peripheral entries. Each entry has pricing, a version range, picture and purchase links,
 * advertising data and a tag-game list. The types nest in order: PurchaseNew owns one
 * ResultDataEntity, which owns a list of TvPeripheralsEntity, and each of those may own one
 * AdvInfoEntity and a list of MouldGame. Every member is a plain field with a setter and a getter,
 * and nothing is validated, defaulted or derived, so a field left unset stays null, false or zero.
 */
package com.talrario.gamehalltv.manager.entity;

import java.util.List;

public class PurchaseNew {

	/**
	 * Defaults to false until setSuccess is called, so an object that was never filled reads as
	 * not successful.
	 */
	private boolean success;
	private String errorCode;
	private String message;
	/**
	 * Stays null when never set, so a caller going through getResultData().getTvPeripherals() must
	 * check both levels for null.
	 */
	private ResultDataEntity resultData;

	public void setSuccess(boolean success) {
		this.success = success;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setResultData(ResultDataEntity resultData) {
		this.resultData = resultData;
	}

	public boolean getSuccess() {
		return success;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getMessage() {
		return message;
	}

	public ResultDataEntity getResultData() {
		return resultData;
	}

	/**
	 * Declared static, so it can be created without an enclosing PurchaseNew instance.
	 */
	public static class ResultDataEntity {

		/**
		 * Keeps the exact list reference given to the setter; the order of entries is whatever
		 * that list holds, with no sorting or copying here.
		 */
		private List<TvPeripheralsEntity> tvPeripherals;

		public void setTvPeripherals(List<TvPeripheralsEntity> tvPeripherals) {
			this.tvPeripherals = tvPeripherals;
		}

		public List<TvPeripheralsEntity> getTvPeripherals() {
			return tvPeripherals;
		}

		/**
		 * One peripheral entry; every value is stored as given, so prices, version numbers and
		 * URLs carry no range or format checks.
		 */
		public static class TvPeripheralsEntity {
			private int id;
			private String type;
			private String poster;
			private String picrureName;
			private String posterPicUrl;
			private String buyLoadUrl;
			private String buyUrl;
			private String createTime;
			/**
			 * Typed as Object, unlike the String createTime, so it accepts any value the filler
			 * supplies, including null; readers must check the runtime type before using it.
			 */
			private Object updateTime;
			private String beginVersion;
			private String endVersion;
			/**
			 * Plain double; price and discountPrice are independent fields, and the class keeps no
			 * relation between them.
			 */
			private double price;
			/**
			 * begionVerNum and beginVerNum are separate fields with separate accessors; setting
			 * one leaves the other at its prior value, which is zero by default.
			 */
			private int begionVerNum;
			private int endVerNum;
			private String channelCode;
			private String perName;
			private double discountPrice;
			private String relationAdvName;
			private String pictureDetailId;
			private String picrureDetailName;
			private String advTemplateName;
			private String advTemplateId;
			private String posterPicDetailUrl;
			private String peripheralAbstract;
			/**
			 * Null unless setAdvInfo is called; the nested AdvInfoEntity has its own id typed as
			 * Object, distinct from this entry's int id.
			 */
			private AdvInfoEntity advInfo;
			private int beginVerNum;
			private String qrcodepicUrl;
			private String recommondName;
			private String recommondTagid;
			private String vedioUrl;
			
			
			/**
			 * Not initialised, so getTagGameList returns null rather than an empty list until
			 * setTagGameList runs.
			 */
			private List<MouldGame> tagGameList;
			
			

			public void setId(int id) {
				this.id = id;
			}
			public void setType(String type) {
				this.type = type;
			}
			public void setPoster(String poster) {
				this.poster = poster;
			}
			public void setPicrureName(String picrureName) {
				this.picrureName = picrureName;
			}
			public void setPosterPicUrl(String posterPicUrl) {
				this.posterPicUrl = posterPicUrl;
			}
			public void setBuyLoadUrl(String buyLoadUrl) {
				this.buyLoadUrl = buyLoadUrl;
			}
			public void setBuyUrl(String buyUrl) {
				this.buyUrl = buyUrl;
			}
			public void setCreateTime(String createTime) {
				this.createTime = createTime;
			}
			public void setUpdateTime(Object updateTime) {
				this.updateTime = updateTime;
			}
			public void setBeginVersion(String beginVersion) {
				this.beginVersion = beginVersion;
			}
			public void setEndVersion(String endVersion) {
				this.endVersion = endVersion;
			}
			public void setPrice(double price) {
				this.price = price;
			}
			public void setBegionVerNum(int begionVerNum) {
				this.begionVerNum = begionVerNum;
			}
			public void setEndVerNum(int endVerNum) {
				this.endVerNum = endVerNum;
			}
			public void setChannelCode(String channelCode) {
				this.channelCode = channelCode;
			}
			public void setPerName(String perName) {
				this.perName = perName;
			}
			public void setDiscountPrice(double discountPrice) {
				this.discountPrice = discountPrice;
			}
			public void setRelationAdvName(String relationAdvName) {
				this.relationAdvName = relationAdvName;
			}
			public void setPictureDetailId(String pictureDetailId) {
				this.pictureDetailId = pictureDetailId;
			}
			public void setPicrureDetailName(String picrureDetailName) {
				this.picrureDetailName = picrureDetailName;
			}
			public void setAdvTemplateName(String advTemplateName) {
				this.advTemplateName = advTemplateName;
			}
			public void setAdvTemplateId(String advTemplateId) {
				this.advTemplateId = advTemplateId;
			}
			public void setPosterPicDetailUrl(String posterPicDetailUrl) {
				this.posterPicDetailUrl = posterPicDetailUrl;
			}
			public void setPeripheralAbstract(String peripheralAbstract) {
				this.peripheralAbstract = peripheralAbstract;
			}
			public void setAdvInfo(AdvInfoEntity advInfo) {
				this.advInfo = advInfo;
			}
			public void setBeginVerNum(int beginVerNum) {
				this.beginVerNum = beginVerNum;
			}
			
			
			
			public int getId() {
				return id;
			}
			public String getType() {
				return type;
			}
			public String getPoster() {
				return poster;
			}
			public String getPicrureName() {
				return picrureName;
			}
			public String getPosterPicUrl() {
				return posterPicUrl;
			}
			public String getBuyLoadUrl() {
				return buyLoadUrl;
			}
			public String getBuyUrl() {
				return buyUrl;
			}
			public String getCreateTime() {
				return createTime;
			}
			public Object getUpdateTime() {
				return updateTime;
			}
			public String getBeginVersion() {
				return beginVersion;
			}
			public String getEndVersion() {
				return endVersion;
			}
			public double getPrice() {
				return price;
			}
			public int getBegionVerNum() {
				return begionVerNum;
			}
			public int getEndVerNum() {
				return endVerNum;
			}
			public String getChannelCode() {
				return channelCode;
			}
			public String getPerName() {
				return perName;
			}
			public double getDiscountPrice() {
				return discountPrice;
			}
			public String getRelationAdvName() {
				return relationAdvName;
			}
			public String getPictureDetailId() {
				return pictureDetailId;
			}
			public String getPicrureDetailName() {
				return picrureDetailName;
			}
			public String getAdvTemplateName() {
				return advTemplateName;
			}
			public String getAdvTemplateId() {
				return advTemplateId;
			}
			public String getPosterPicDetailUrl() {
				return posterPicDetailUrl;
			}
			public String getPeripheralAbstract() {
				return peripheralAbstract;
			}
			public AdvInfoEntity getAdvInfo() {
				return advInfo;
			}
			public int getBeginVerNum() {
				return beginVerNum;
			}

			

			public String getRecommondName() {
				return recommondName;
			}
			public void setRecommondName(String recommondName) {
				this.recommondName = recommondName;
			}
			public String getRecommondTagid() {
				return recommondTagid;
			}
			public void setRecommondTagid(String recommondTagid) {
				this.recommondTagid = recommondTagid;
			}
			public String getQrcodepicUrl() {
				return qrcodepicUrl;
			}
			public void setQrcodepicUrl(String qrcodepicUrl) {
				this.qrcodepicUrl = qrcodepicUrl;
			}
			public String getVedioUrl() {
				return vedioUrl;
			}
			public void setVedioUrl(String vedioUrl) {
				this.vedioUrl = vedioUrl;
			}
			/**
			 * Advertising details for one peripheral entry; declared static, so it needs no
			 * enclosing entry instance.
			 */
			public static class AdvInfoEntity {

				/**
				 * id and advPoster are typed as Object, so any kind of value fits and readers must
				 * check its type before use.
				 */
				private Object id;
				private Object advPoster;
				private String advUrl;
				/**
				 * An int here, unlike the String advType in RecommendAd; zero when unset.
				 */
				private int advType;
				private String serviceId;
				private String serviceName;

				public void setId(Object id) {
					this.id = id;
				}
				public void setAdvPoster(Object advPoster) {
					this.advPoster = advPoster;
				}
				public void setAdvUrl(String advUrl) {
					this.advUrl = advUrl;
				}
				public void setAdvType(int advType) {
					this.advType = advType;
				}

				public Object getId() {
					return id;
				}
				public Object getAdvPoster() {
					return advPoster;
				}
				public String getAdvUrl() {
					return advUrl;
				}
				public int getAdvType() {
					return advType;
				}

				/**
				 * Declared after the accessors above but part of the same instance state; this int
				 * defaults to zero, while the two String fields beside it default to null.
				 */
				private int miguVideo;
				private String miguVideoPak;
				
				private String miguVideoCate;

				public int getMiguVideo() {
					return miguVideo;
				}

				public void setMiguVideo(int miguVideo) {
					this.miguVideo = miguVideo;
				}

				public String getMiguVideoPak() {
					return miguVideoPak;
				}

				public void setMiguVideoPak(String miguVideoPak) {
					this.miguVideoPak = miguVideoPak;
				}
				
				
				public String getMiguVideoCate() {
					return miguVideoCate;
				}

				public void setMiguVideoCate(String miguVideoCate) {
					this.miguVideoCate = miguVideoCate;
				}

				public String getServiceId() {
					return serviceId;
				}

				public void setServiceId(String serviceId) {
					this.serviceId = serviceId;
				}

				public String getServiceName() {
					return serviceName;
				}

				public void setServiceName(String serviceName) {
					this.serviceName = serviceName;
				}
				
				
			}
			
			public List<MouldGame> getTagGameList() {
				return tagGameList;
			}
			public void setTagGameList(List<MouldGame> tagGameList) {
				this.tagGameList = tagGameList;
			}
			
			
		}
	}
}
