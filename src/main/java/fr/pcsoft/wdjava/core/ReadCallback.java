package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.file.StreamInfo;

/**
 * Ce qu'une lecture de fichier rend à côté de son contenu : les informations du flux lu.
 */
public class ReadCallback extends ValueHolder<StreamInfo> {
}
