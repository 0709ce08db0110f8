/*
 * Class loader that sends names in the exposed plugin API namespace to the plugin class finder
 * before ordinary parent delegation, and tells an InterceptObserver about each class the finder
 * supplies.
 */
package com.elrotec.framework.foundation;

import com.elrotec.framework.config.Config;

public class Interceptor extends ClassLoader {

	private ClassLoader childClassLoader;
	
	/**
	 * Observer of intercept class
	 */
	private InterceptObserver observer = null;
	
	/**
	 * Find exposed class from different plugins
	 */
	protected PluginClassFinder classFinder = null;
	
	public Interceptor(ClassLoader parent) {
		super(parent);
	}
	
	void setClassFinder(PluginClassFinder classFinder){
		this.classFinder = classFinder;
	}
	
	void setObserver(InterceptObserver observer){
		this.observer = observer;
	}
	
	ClassLoader getChildClassLoader(){
		return childClassLoader;
	}

	void setChildClassLoader(ClassLoader childClassLoader){
		this.childClassLoader = childClassLoader;
	}

	void notifyObserver(Class clazz){
		if(observer != null){
			observer.onExposedClassFound(clazz);
		}
	}
	
    @Override
    protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
        Class c = null;
 
        // A plain prefix test on the namespace from Config, so com.elrotec.plugable.api.x.Y is
        // intercepted while java.lang.String goes straight to the parent; without a finder,
        // nothing is intercepted.
        if (className.startsWith(Config.Constants.PLUGABLE_EXPOSED_API_NAME_SPACE) 
        	&& this.classFinder != null) {
            c = this.classFinder.findExposedClass(className, null);
            if (c != null){
            	notifyObserver(c);
                return c; // found in plugin
            }
        }
        
        // Reached for non-API names and for API names the finder returned null for, using
        // ClassLoader's standard lookup through the parent given to the constructor.
        c = super.loadClass(className, resolve);
        return c;
        
    }
    
    /**
     * Plugin->host observer
     */
	public interface InterceptObserver{
		
		/**
		 * Plugin exposed class found
		 * @param clazz				class
		 */
		public void onExposedClassFound(Class clazz);
		
	}
	
}
