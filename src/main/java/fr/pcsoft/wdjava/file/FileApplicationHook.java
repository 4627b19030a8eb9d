/*
 * Application component whose release step hands off to FileManager.releaseAll when the
 * application is released.
 */
package fr.pcsoft.wdjava.file;

import fr.pcsoft.wdjava.core.application.ApplicationComponent;

final class FileApplicationHook extends ApplicationComponent {

    @Override
    public void release() {
        FileManager.releaseAll();
    }

}
