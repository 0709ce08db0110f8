/*
 * Hands callers the game SDK service from the framework's service registry through a lazily
 * created singleton; getsInstance is synchronized so concurrent first calls build only one
 * factory.
 */
package com.elrotec.plugable.api;

import com.talrario.gamesdk.lite.log.LogUtil;
import com.elrotec.framework.foundation.Framework;

/**
 * Description:外部获取功能类
*/
public class GameSDKFactory {
    
    private static final String TAG = "GameSDKFactory";
    
    private static GameSDKFactory sInstance;
    
    private GameSDKFactory() {
      
    }
    
    public synchronized static GameSDKFactory getsInstance() {
        if (sInstance == null) {
            sInstance = new GameSDKFactory();
        }
        return sInstance;
    }
    
    
    /**
     * 获取移动游戏业务工具集对外接口
     */
    public IGameSDKService getGameSDKService() {
        
        // The first string is the name declared in IGameSDKService's @ExposedService; callers get
        // null, not an exception, when nothing is found.
        Object instance = Framework.getInstance().findService("GameSDKService", 
                "IGameSDKService");
        if (instance != null) {
            return (IGameSDKService) instance;
        } else {
            LogUtil.error(TAG,"did not find GameSDKService");
            return null;
        }
        
    }

   
}
