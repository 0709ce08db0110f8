/*
 * Class loader that, for an explicit list of class names, asks the plugin class finder first and
 * reports each class found to an InterceptObserver, falling back to normal parent delegation
 * otherwise. Package code sets the finder, observer and child loader and adds names; until a
 * finder is set, every request goes straight to the parent.
 */
package com.elrotec.framework.foundation;

import com.elrotec.framework.plugable.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomInterceptor extends ClassLoader{

	private static final String TAG = "CustomInterceptor";
	
	private ClassLoader childClassLoader;
	
	/**
	 * Observer of intercept class
	 */
	private Interceptor.InterceptObserver observer = null;
	
	/**
	 * Find exposed class from different plugins
	 */
	protected PluginClassFinder classFinder = null;
	
	/**
	 * Used as a set keyed by class name, so adding the same name twice leaves one entry.
	 */
	private Map<String, String> interceptClassMap = new HashMap<String, String>();
	
	public CustomInterceptor(ClassLoader parent) {
		super(parent);
	}
	
	void setClassFinder(PluginClassFinder classFinder){
		this.classFinder = classFinder;
	}
	
	void setObserver(Interceptor.InterceptObserver observer){
		this.observer = observer;
	}
	
	ClassLoader getChildClassLoader(){
		return childClassLoader;
	}

	void setChildClassLoader(ClassLoader childClassLoader){
		this.childClassLoader = childClassLoader;
	}

	void addInterceptClasses(List<String> interceptClasses){
		if (interceptClasses != null){
			for (String className  : interceptClasses){
				this.interceptClassMap.put(className, className);
			}
			Logger.d(TAG, "after modified, current intercept classes are: " 
						+ this.interceptClassMap.values());
		}
	}
	
	void notifyObserver(Class clazz){
		if(observer != null){
			observer.onExposedClassFound(clazz);
		}
	}
	
    @Override
    protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
        Class c = null;

        // Interception needs a finder, a non-null name and a listed name; a listed name the finder
        // cannot resolve (null) still falls through to the parent path below.
        if (this.classFinder != null && className != null 
        	&& this.interceptClassMap.containsKey(className)) {
        	Logger.d(TAG, "use custom interceptor, load class: " + className);
            c = this.classFinder.findExposedClass(className, null);
            if (c != null){
            	notifyObserver(c);
                return c; 
            }
        }
        
        c = super.loadClass(className, resolve);
        return c;
        
    }
	
}
