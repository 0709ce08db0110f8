/*
 * Exposes a static API that loads the native library mg20pbase and forwards each payment,
 * verification-code, policy and lifecycle call by reflection to static methods of an inner class
 * looked up by name. Call order matters: an initializeApp method must succeed first, since it
 * loads the library, stores the application context and sets the shared mainClass that most other
 * methods check before forwarding. Most forwarding methods do nothing when their callback is null.
 * Otherwise they report code 2 with a validation status for a missing context, a missing required
 * object or no initialization, and they replace null strings with "" before invoking. Lookup uses
 * Class.getMethod, so the parameter types listed here must match the inner class's declared types
 * exactly. Exceptions from the reflective call are usually only printed, and only some methods
 * report them to the callback.
 */
package com.zendarel.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;

public class MiguSdk {
	private static final String TAG = MiguSdk.class.getName();
	/**
	 * Application-wide context returned by getAppContext. It stays null until loadLibary(Context,
	 * ...) or an initializeApp method runs. The Context overload of loadLibary stores the context
	 * exactly as passed, while the initializeApp methods store its application context.
	 */
	private static Context appContext;
	/**
	 * Makes these methods load the native library at most once; it turns true only after a
	 * System.loadLibrary call returns without throwing.
	 */
	private static boolean libraryLoaded = false;
	/**
	 * Handle to the inner class found by name. It stays null until an initializeApp method loads
	 * it, and most forwarding methods test it to choose between reporting the not-initialized
	 * error and making the reflective call.
	 */
	private static Class<?> mainClass = null;
	public static Context getAppContext() {
		Log.v("Ak-tag", "here in api0");
		return appContext;
	}
	/**
	 * Reports 1 with a success message both on the first load and on every later call once the
	 * library is loaded. Any Throwable from the load, such as a link error, is reported as 2 with
	 * a loadsoError: prefix and leaves libraryLoaded false, so a later call retries.
	 */
	public static void loadLibary(Context context,CallBack.IInitCallBack callback) {
		Log.v("Ak-tag", "here in api1");
		appContext=context;
		if (!libraryLoaded) {
			try {
				System.loadLibrary("mg20pbase");
			} catch (Throwable e) {
				e.printStackTrace();
				if (callback != null) {
					callback.onResult(2,
							"loadsoError:"+e.getMessage());
				}
			
				return;
			}
			libraryLoaded = true;
			if (callback != null) {
				callback.onResult(1, "loadLibary Success");
			}
		}
		else{
			if (callback != null) {
				callback.onResult(1, "loadLibary Success");
			}
		}
	}
	
	/**
	 * Same as the overload above, except that appContext is left untouched.
	 */
	public static void loadLibary(CallBack.IInitCallBack callback) {
		Log.v("Ak-tag", "here in api2");
		if (!libraryLoaded) {
			try {
				System.loadLibrary("mg20pbase");
			} catch (Throwable e) {
				e.printStackTrace();
				if (callback != null) {
					callback.onResult(2,
							"loadsoError:"+e.getMessage());
				}
			
				return;
			}
			libraryLoaded = true;
			if (callback != null) {
				callback.onResult(1, "loadLibary Success");
			}
		}
		else{
			if (callback != null) {
				callback.onResult(1, "loadLibary Success");
			}
		}
	}
	
	/**
	 * Loads the native library if needed, then the inner class through the application's class
	 * loader, then calls its static initializeApp(Activity). Each failing stage reports 2 with its
	 * own prefix (loadsoError:, initClassError, ClassInnerError, execInitError) and stops; success
	 * reports 1 with an empty message. Unlike loadLibary, a fresh library load here reports
	 * nothing on its own.
	 */
	public static void initializeApp(Activity context, CallBack.IInitCallBack callback) {
		Log.v("Ak-tag", "here in api3");

		appContext=context.getApplicationContext();
		
		if (!libraryLoaded) {
			try {
				System.loadLibrary("mg20pbase");
			} catch (Throwable e) {
				e.printStackTrace();
				if (callback != null) {
					callback.onResult(2,
							"loadsoError:"+e.getMessage());
				}
				return;
			}
			libraryLoaded = true;
		}
		try {
			// mainClass is assigned before the inner initializeApp runs, so if that call then
			// fails, mainClass stays set and later methods still pass their not-initialized check.
			mainClass = context.getApplicationContext().getClass()
					.getClassLoader()
					.loadClass("com.zendarel.sdk.apiiner.MiguSdkMain");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onResult(2,
						"initClassError" + e.getMessage());
			}
			return;
		}
		try {
			// invoke gets a null receiver, so the target must be static. getMethod matches
			// declared parameter types exactly, so a mismatch throws NoSuchMethodException, which
			// lands in the generic catch below.
			mainClass.getMethod("initializeApp", new Class[] { Activity.class }).invoke(null,
					new Object[] { context });
			// With no callback the method ends here, and this return is what keeps the unguarded
			// success call at the end from running on null.
			if (callback == null) {
				return;
			}
		} catch ( InvocationTargetException   e) {

			// Unwraps the reflective wrapper so the reported message is the inner method's own
			// exception message rather than the wrapper's.
			Throwable throwable = e.getTargetException();
			throwable.printStackTrace();
			if (callback != null) {
				callback.onResult(2,
						"ClassInnerError" +  throwable.getMessage());
			}
			return;
		}  catch (Exception e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onResult(2,
						"execInitError" + e.getMessage());
			}
			return;
		}
		callback.onResult(1, "");

	}
	
	/**
	 * Runs the same load steps as initializeApp but passes the callback into the inner
	 * initializeApp(Activity, IInitCallBack). This method sends nothing on success, so only the
	 * failures caught here reach the callback from this layer.
	 */
	public static void initializeApp_new(Activity context, CallBack.IInitCallBack callback) {
		Log.v("Ak-tag", "here in api3_new");

		appContext=context.getApplicationContext();
		
		if (!libraryLoaded) {
			try {
				System.loadLibrary("mg20pbase");
			} catch (Throwable e) {
				e.printStackTrace();
				if (callback != null) {
					callback.onResult(2,
							"loadsoError:"+e.getMessage());
				}
				return;
			}
			libraryLoaded = true;
		}
		try {
			mainClass = context.getApplicationContext().getClass()
					.getClassLoader()
					.loadClass("com.zendarel.sdk.apiiner.MiguSdkMain");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onResult(2,
						"initClassError" + e.getMessage());
			}
			return;
		}
		try {
			mainClass.getMethod("initializeApp", new Class[] { Activity.class ,CallBack.IInitCallBack.class}).invoke(null,
					new Object[] { context,callback });
		} catch ( InvocationTargetException   e) {

			Throwable throwable = e.getTargetException();
			throwable.printStackTrace();
			if (callback != null) {
				callback.onResult(2,
						"ClassInnerError" +  throwable.getMessage());
			}
		}  catch (Exception e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onResult(2,
						"execInitError" + e.getMessage());
			}
		}

	}
	
	/**
	 * Does nothing when callback is null. Otherwise checks run in order (initialized, context,
	 * commoninfo, payInfo) and only the first failure is reported. The inner method is looked up
	 * with Object parameter types. Exceptions from the invoke are printed and reported to the
	 * callback with 2.
	 */
	public static void queryPolicy(Context context, CommonInfo commoninfo,
			PayInfo[] payInfo,CallBack.IPolicyCallback callback) {
		Log.v("Ak-tag", "here in api4");
		if (callback != null) {
			if (mainClass == null) {
				callback.onResult(2,
						PayResult.StatusCode.ERROR_VALIDATION,
						"请确认是否初始化", false);
				
			} else if (context == null) {
				callback.onResult(2,
						PayResult.StatusCode.ERROR_VALIDATION, "[Context]不能为空",
						false);
			} else if (commoninfo == null) {
				callback.onResult(2,
						PayResult.StatusCode.ERROR_VALIDATION, "[CommonInfo]不能为空",
						false);
			} else if (payInfo == null) {
				callback.onResult(2,
						PayResult.StatusCode.ERROR_VALIDATION, "[PayInfo[]]不能为空",
						false);
			} else {
				try {
					mainClass
							.getMethod("queryPolicy",
									new Class[] { Context.class, Object.class,
											Object[].class, Object.class })
							.invoke(null,
									new Object[] { context, commoninfo,
											payInfo, callback });
				} catch (Exception e) {
					e.printStackTrace();
					callback.onResult(2,
							PayResult.StatusCode.ERROR_VALIDATION, "execError" + e.getMessage(),
							false);
				}
			}
		}
	}
	/**
	 * Applies the same checks in the same order as the IPolicyCallback overload, but failures
	 * carry an empty PolicyRtnBean instead of the boolean. The call goes to the inner
	 * queryExtPolicy, whose last parameter must be declared exactly as IPolicyExtCallback.
	 */
	public static void queryPolicy(Context context, CommonInfo commoninfo,
			PayInfo[] payInfo,CallBack.IPolicyExtCallback callback) {
		Log.v("Ak-tag", "here in api5");
		PolicyRtnBean policyRtnBean = new PolicyRtnBean();
		if (callback != null) {
			if (mainClass == null) {
				callback.onResult(2,
						PayResult.StatusCode.ERROR_VALIDATION,
						"请确认是否初始化", policyRtnBean);
			} else if (context == null) {
				callback.onResult(2,
						PayResult.StatusCode.ERROR_VALIDATION, "[Context]不能为空",
						policyRtnBean);
			} else if (commoninfo == null) {
				callback.onResult(2,
						PayResult.StatusCode.ERROR_VALIDATION, "[CommonInfo]不能为空",
						policyRtnBean);
			} else if (payInfo == null) {
				callback.onResult(2,
						PayResult.StatusCode.ERROR_VALIDATION, "[PayInfo[]]不能为空",
						policyRtnBean);
			} else {
				try {
					mainClass
							.getMethod("queryExtPolicy",
									new Class[] { Context.class, Object.class,
											Object[].class, CallBack.IPolicyExtCallback.class })
							.invoke(null,
									new Object[] { context, commoninfo,
											payInfo, callback });
				} catch (Exception e) {
					// Unlike the other queryPolicy, an exception here is only printed and the
					// callback is never told.
					e.printStackTrace();
				}
			}
		}
	}
	

	/**
	 * Context is checked before initialization, unlike most other overloads. Null strings
	 * become "" so the inner method never receives null.
	 */
	public static void querySmsCode(Context context, boolean channelBCX,
            String ChannelID, String ChannelType, String PhoneNum,
            CallBack.ISmsCallBack callback) {
		Log.v("Ak-tag", "here in api6");
		if (callback != null ) {
			if (context == null) {
				callback.onResult(2,
						PayResult.StatusCode.ERROR_VALIDATION, "[Context]不能为空");
			} else if (mainClass == null) {
				callback.onResult(2,
						PayResult.StatusCode.ERROR_VALIDATION,
						"请确认是否初始化");
			} else {
				try {
					if(ChannelID==null){
						ChannelID="";
					}
					if(ChannelType==null){
						ChannelType="";
					}
					if(PhoneNum==null){
						PhoneNum="";
					}
					// The primitive flag is matched with boolean.class, and invoke unboxes the
					// autoboxed value from the argument array. A failing reflective call is only
					// printed, so the callback then receives no result.
					mainClass
							.getMethod("querySmsCode",
									new Class[] { Context.class, boolean.class,
											String.class, String.class,String.class, Object.class })
							.invoke(null,
									new Object[] { context, channelBCX,
											ChannelID, ChannelType, PhoneNum,callback });

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Forwards the request bean unchecked, so a null smsInfo reaches the inner querySmsCode. The
	 * lookup uses the exact SmsRequestBean and ISmsCallBack types rather than Object.
	 */
	public static void querySmsCode(Context context, SmsRequestBean smsInfo,CallBack.ISmsCallBack callback){
		Log.v("Ak-tag", "here in api7");
		if (callback != null ) {
			if (mainClass == null) {
				callback.onResult(2,
						PayResult.StatusCode.ERROR_VALIDATION,
						"请确认是否初始化");
				
			} else if (context == null) {
				callback.onResult(2,
						PayResult.StatusCode.ERROR_VALIDATION, "[Context]不能为空");
			}
			else {
				try {
					mainClass
							.getMethod("querySmsCode",
									new Class[] { Context.class,SmsRequestBean.class,CallBack.ISmsCallBack.class })
									.invoke(null, new Object[] { context, smsInfo, callback });

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Checks initialization before context, then blanks null strings and calls the inner querySms,
	 * an inner method name different from the one the other querySmsCode overloads use.
	 */
	public static void querySmsCode(Context context, boolean bcx,
			String msisdn, String extdata, String smstype, String categotyid,
			CallBack.ISmsCallBack callback) {
		Log.v("Ak-tag", "here in api8");
		if (callback != null ) {
			if (mainClass == null) {
				callback.onResult(2,
						PayResult.StatusCode.ERROR_VALIDATION,
						"请确认是否初始化");
			} else if (context == null) {
				callback.onResult(2,
						PayResult.StatusCode.ERROR_VALIDATION, "[Context]不能为空");
			} else {
				try {
					
					if(msisdn==null){
						msisdn="";
					}
					if(extdata==null){
						extdata="";
					}
					if(smstype==null){
						smstype="";
					}
					if(categotyid==null){
						categotyid="";
					}
					mainClass
							.getMethod(
									"querySms",
									new Class[] { Context.class, boolean.class,
											String.class, String.class,
											String.class, String.class,
											Object.class })
							.invoke(null,
									new Object[] { context, bcx, msisdn,
											extdata, smstype, categotyid,
											callback });

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Failure results carry an empty string as their fourth argument. Null strings are blanked
	 * before the inner queryPicCode is called, and reflective failures are only printed.
	 */
	public static void queryPicCode(Context context, String verfyCode,
			String PhoneNumber, String mEID, CallBack.IPicCallBack callback) {
		Log.v("Ak-tag", "here in api9");
		if (callback != null ) {
			if (mainClass == null) {
				callback.onResult(2,
						PayResult.StatusCode.ERROR_VALIDATION,
						"请确认是否初始化", "");
			} else if (context == null) {
				callback.onResult(2,
						PayResult.StatusCode.ERROR_VALIDATION, "[Context]不能为空",
						"");
			} else {
				try {
					
					if(verfyCode==null){
						verfyCode="";
					}
					if(PhoneNumber==null){
						PhoneNumber="";
					}
					if(mEID==null){
						mEID="";
					}
     				mainClass
							.getMethod("queryPicCode",
									new Class[] { Context.class, String.class,String.class,
											String.class, Object.class })
							.invoke(null,
									new Object[] { context, verfyCode,PhoneNumber,
											mEID, callback });
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}
	
	/**
	 * Failure results pass null as the fourth argument here. picBean is forwarded unchecked, and
	 * the inner method is matched on the exact PicBean and IPicExtCallBack types.
	 */
	public static void queryPicCode(Context context, PicBean picBean,
			CallBack.IPicExtCallBack callback) {
		
		Log.v("Ak-tag", "here in api9_ext");
		if (callback != null ) {
			if (mainClass == null) {
				callback.onResult(2,
						PayResult.StatusCode.ERROR_VALIDATION,
						"请确认是否初始化", null);
			} 
			else if (context == null) {
				callback.onResult(2,
						PayResult.StatusCode.ERROR_VALIDATION, "[Context]不能为空",
						null);
			}
			else {
				try {
					
     				mainClass
							.getMethod("queryPicCode",
									new Class[] { Context.class, PicBean.class, CallBack.IPicExtCallBack.class })
							.invoke(null,
									new Object[] { context, picBean, callback });
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			
		}
		
	}

	/**
	 * Checks context before initialization, like the String-based querySmsCode. dynLineType is
	 * matched with int.class, so invoke unboxes the Integer from the argument array.
	 */
	public static void querySlideCode(Context context, String locationCode,
			String fullScreenType, int dynLineType, CallBack.ISlideCallBack callback) {
		Log.v("Ak-tag", "here in api10");
		if (callback != null ) {
			if (context == null) {
				callback.onResult(2,
						PayResult.StatusCode.ERROR_VALIDATION, "[Context]不能为空", "");
			} else if (mainClass == null) {
				callback.onResult(2,
						PayResult.StatusCode.ERROR_VALIDATION,
						"请确认是否初始化", "");
			} else {
				try {
					if(locationCode==null){
						locationCode="";
					}
					if(fullScreenType==null){
						fullScreenType="";
					}
					mainClass
							.getMethod(
									"querySlideCode",
									new Class[] { Context.class, String.class,
											String.class,int.class, Object.class })
							.invoke(null,
									new Object[] { context, locationCode,
											fullScreenType,dynLineType, callback });

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * After the checks, null strings become "" and a null VerifyInfo is replaced with a new
	 * default instance, so the inner pay never receives null for those. Exceptions are printed,
	 * but the callback is not called.
	 */
	public static void pay(Context context, boolean bcx, String uid,
            String cn, VerifyInfo info, String pwd, String smsCode,
            CallBack.IPayCallback callback) {
		Log.v("Ak-tag", "here in api11");
		if (callback != null ) {
			if (mainClass == null) {
				callback.onResult(2,
						PayResult.StatusCode.ERROR_VALIDATION,
						"请确认是否初始化");
				
			} else if (context == null) {
				callback.onResult(2,
						PayResult.StatusCode.ERROR_VALIDATION, "[Context]不能为空");
			} else {
				if (uid == null) {
					uid = "";
				}
				if (cn == null) {
					cn = "";
				}
				if (smsCode == null) {
					smsCode = "";
				}
				if (pwd == null) {
					pwd = "";
				}
				if (info == null) {
					info = new VerifyInfo();
				}
				try {
					mainClass
							.getMethod(
									"pay",
									new Class[] { Context.class, boolean.class,
											String.class, String.class,
											Object.class, String.class,
											String.class, Object.class })
							.invoke(null,
									new Object[] { context, bcx, uid, cn, info,
											pwd, smsCode,callback });
				} catch (InvocationTargetException e) {
					// The console line marks an exception not caught inside the invoked method,
					// and the stack trace printed next is that unwrapped inner exception.
					System.out.println("此处接收被调用方法内部未被捕获的异常");
					e.getTargetException().printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Blanks all seven string arguments when null, in a different order from the parameter list
	 * but with the same effect. They are forwarded in parameter order to the inner registry, and
	 * reflective failures are only printed.
	 */
	public static void registry(Context context, String mobile,
			String imsi, String pwd, String categoryId, String smsCode,
			String extMsg, String imei, CallBack.IRegistryCallBack callback) {
		Log.v("Ak-tag", "here in api12");
		if (callback != null ) {
			if (mainClass == null) {
				callback.onResult(2,
						PayResult.StatusCode.ERROR_VALIDATION,
						"请确认是否初始化");
			} else if (context == null) {
				callback.onResult(2,
						PayResult.StatusCode.ERROR_VALIDATION, "[Context]不能为空");
			} else {
				try {
					if(imsi==null){
						imsi="";
					}
					if(pwd==null){
						pwd="";
					}
					if(categoryId==null){
						categoryId="";
					}
					if(smsCode==null){
						smsCode="";
					}
					if(extMsg==null){
						extMsg="";
					}
					if(mobile==null){
						mobile="";
					}
					if(imei==null){
						imei="";
					}
					mainClass
							.getMethod(
									"registry",
									new Class[] { Context.class, String.class,
											String.class, String.class,String.class,
											String.class, String.class,String.class,Object.class })
							.invoke(null,
									new Object[] { context, mobile, imsi, pwd,
											categoryId, smsCode, extMsg, imei,callback });
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}
	/**
	 * Returns the inner qrPayStart result cast to String, and a null result comes back as null.
	 * Every other path returns "": no callback (nothing else happens), not initialized or a null
	 * context (after reporting 2), or an exception, including a ClassCastException from a
	 * non-String result, which is only printed.
	 */
	public static String qrPayStart(Context context, String verifyInfo,
			String cancelWaitInterval,CallBack.IQRPayStatusCallback callback) {
		Log.v("Ak-tag", "here in api13");
		if (callback == null ) {
			return "";
		} else {
			if (mainClass == null) {
				callback.onResult(2,
						PayResult.StatusCode.ERROR_VALIDATION,
						"请确认是否初始化");
			} else if (context == null) {
				callback.onResult(2,
						PayResult.StatusCode.ERROR_VALIDATION, "[Context]不能为空");
			} 
			else {
				try {
					if(verifyInfo==null){
						verifyInfo="";
					}
					if(cancelWaitInterval==null){
						cancelWaitInterval="";
					}
					return (String) mainClass
							.getMethod(
									"qrPayStart",
									new Class[] { Context.class, String.class,
											String.class, Object.class })
							.invoke(null,
									new Object[] { context, verifyInfo, cancelWaitInterval,
											callback });
				} catch (InvocationTargetException e) {
					System.out.println("此处接收被调用方法内部未被捕获的异常");
					e.getTargetException().printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}

	/**
	 * Needs no callback. Without initialization or with a null context it returns silently;
	 * otherwise it forwards to the inner qrPayEnd and only prints any exception.
	 */
	public static void qrPayEnd(Context context) {
		Log.v("Ak-tag", "here in api14");
		if (mainClass == null ) {
			return;
		} else {
			if (context == null) {
				return;
			}
			try {
				mainClass.getMethod("qrPayEnd", new Class[] { Context.class })
						.invoke(null, new Object[] { context });
			}  catch (InvocationTargetException e) {
				System.out.println("此处接收被调用方法内部未被捕获的异常");
				e.getTargetException().printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Checks run in order (initialized, context, CommonInfo, PayInfo), and only the first failure
	 * is reported. A single PayInfo is forwarded under an Object parameter type, and a null
	 * smsCode becomes "".
	 */
	public static void payOffLine(Context context, CommonInfo appInfo,
			PayInfo payInfo, String smsCode, CallBack.IPayCallback callback) {
		Log.v("Ak-tag", "here in api15");
		if (callback == null) {
			return;
		} else {
			if (mainClass == null ) {
				callback.onResult(2,
						PayResult.StatusCode.ERROR_VALIDATION,
						"请确认是否初始化");
			} else if (context == null) {
				callback.onResult(2,
						PayResult.StatusCode.ERROR_VALIDATION, "[Context]不能为空");
			} else if (appInfo == null) {
				callback.onResult(2,
						PayResult.StatusCode.ERROR_VALIDATION, "[CommonInfo]不能为空");
			} else if (payInfo == null) {
				callback.onResult(2,
						PayResult.StatusCode.ERROR_VALIDATION, "[PayInfo]不能为空");
			} else {
				try {
					if (smsCode == null) {
						smsCode = "";
					}
					mainClass
							.getMethod(
									"payOffLine",
									new Class[] { Context.class, Object.class,
											Object.class, String.class,
											Object.class })
							.invoke(null,
									new Object[] { context, appInfo, payInfo,
											smsCode, callback });
				}  catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Has no guard. If mainClass is still null, getMethod throws NullPointerException, which the
	 * catch below prints like any other failure, and nothing else happens.
	 */
	public static void exitApp(Context context) {
		Log.v("Ak-tag", "here in api16");
		try {
			mainClass.getMethod("exitApp", new Class[] { Context.class })
					.invoke(null, new Object[] { context });
		}  catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Validates context and unsubInfos before initialization, and tests mainClass inside the try.
	 * Only an exception thrown by the inner unSubscribe is reported, as 2 with a ClassInnerError
	 * prefix; lookup or access failures are only printed. extdata1 is forwarded even when null.
	 */
	public static void unSubscribe(Context context, String extdata1,
			boolean extdata2, UnSubInfo[] unsubInfos, CallBack.IPayCallback callback) {
		Log.v("Ak-tag", "here in api17");
		if (callback != null ) {
			if (context == null) {
				callback.onResult(2,
						PayResult.StatusCode.ERROR_VALIDATION,
						"[context]不能传入空值");
			} else if (unsubInfos == null) {
				callback.onResult(2,
						PayResult.StatusCode.ERROR_VALIDATION,
						"unsubInfos不能为空");
			} else {
				try {
					if (mainClass != null) {
						mainClass
								.getMethod(
										"unSubscribe",
										new Class[] { Context.class,
												String.class, boolean.class,
												Object[].class, Object.class })
								.invoke(null,
										new Object[] { context, extdata1,
												extdata2, unsubInfos, callback });
					} else {
						callback.onResult(
								2,
								PayResult.StatusCode.ERROR_VALIDATION,
								"请确认是否初始化");
					}
				} catch (InvocationTargetException e) {
					e.getTargetException().printStackTrace();
					callback.onResult(2,
							PayResult.StatusCode.ERROR_VALIDATION,
							"ClassInnerError" + e.getTargetException().getMessage());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * No Context is involved. It calls the inner setSlidePayParams and reports 2 when not
	 * initialized. Null strings become "".
	 */
	public static void setSlideParams(String cpid, boolean release,
			String url, String encryStr, String UApackage,
			CallBack.IPayCallback callback) {
		Log.v("Ak-tag", "here in api18");
		if (callback == null) {
			return;
		} else {
			if (mainClass == null) {
				callback.onResult(2,
						PayResult.StatusCode.ERROR_VALIDATION,
						"请确认是否初始化");
				return;
			}
			try {
				if (url == null) {
					url = "";
				}
				if (cpid == null) {
					cpid = "";
				}
				if (encryStr == null) {
					encryStr = "";
				}
				if (UApackage == null) {
					UApackage = "";
				}
				mainClass
						.getMethod(
								"setSlidePayParams",
								new Class[] { String.class, boolean.class,
										String.class, String.class,String.class, Object.class})
						.invoke(null,
								new Object[] { cpid, release, url,
										encryStr,UApackage, callback });
			}catch (InvocationTargetException e) {
				System.out.println("此处接收被调用方法内部未被捕获的异常");
				e.getTargetException().printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * A null context returns silently without a callback, unlike methods that report it. The null
	 * strings are blanked in the same way, while the VerifyInfo is forwarded as given, including
	 * null.
	 */
	public static void setPayParams(Context context, String cpid,
			boolean release, String encryStr, VerifyInfo info, String UApackage,
			String DomainUpdate, CallBack.IPayCallback callback) {
		Log.v("Ak-tag", "here in api19");
		if (callback == null) {
			return;
		} else {
			if (context == null) {
				return;
			}
			if (mainClass == null) {
				callback.onResult(2,
						PayResult.StatusCode.ERROR_VALIDATION,
						"请确认是否初始化");
				return;
			}
			try {
				if (encryStr == null) {
					encryStr = "";
				}
				if (cpid == null) {
					cpid = "";
				}
				if (DomainUpdate == null) {
					DomainUpdate = "";
				}
				if (UApackage == null) {
					UApackage = "";
				}
				if (info == null) {
					info = null;
				}
				mainClass
						.getMethod(
								"setPayParams",
								new Class[] { Context.class, String.class,
										boolean.class, String.class,
										Object.class, String.class,String.class,
										Object.class })
						.invoke(null,
								new Object[] { context, cpid, release,
										encryStr, info, UApackage, DomainUpdate,callback });
			} catch (InvocationTargetException e) {
				System.out.println("此处接收被调用方法内部未被捕获的异常");
				e.getTargetException().printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Uses mainClass only as the initialization check; the call itself goes to a separate TV inner
	 * class loaded through the application's class loader on each call. uid and cn are forwarded
	 * without blanking, and any exception, including a missing class, is only printed.
	 */
	public static void payTV(Context context, CommonInfo commoninfo,
			PayInfo[] payInfo,String uid, String cn,
			CallBack.IPayCallback callback) {
		PolicyRtnBean policyRtnBean = new PolicyRtnBean();
		if (callback != null) {
			if (mainClass == null) {
				callback.onResult(2,
						PayResult.StatusCode.ERROR_VALIDATION,
						"请确认是否初始化");
				
			} else if (context == null) {
				callback.onResult(2,
						PayResult.StatusCode.ERROR_VALIDATION, "[Context]不能为空");
			} else if (commoninfo == null) {
				callback.onResult(2,
						PayResult.StatusCode.ERROR_VALIDATION, "[CommonInfo]不能为空");
			} else if (payInfo == null) {
				callback.onResult(2,
						PayResult.StatusCode.ERROR_VALIDATION, "[PayInfo[]]不能为空");
			} else {
				try {
					
					ClassLoader classLoad = context.getApplicationContext().getClass()
							.getClassLoader();

					Class<?> mainClassTV = classLoad
							.loadClass("com.zendarel.sdk.tv.MiguSdkMainTV");
					
					mainClassTV
							.getMethod("pay",
									new Class[] { Context.class, Object.class,
											Object[].class, String.class, String.class,
											CallBack.IPayCallback.class })
							.invoke(null,
									new Object[] { context, commoninfo,
											payInfo, uid, cn, callback });
								
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
}
