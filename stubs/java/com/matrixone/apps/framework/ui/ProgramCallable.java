// Stand-in for the PLM server: marks a method that pages may call.
package com.matrixone.apps.framework.ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ProgramCallable {
}
