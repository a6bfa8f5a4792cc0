package com.selvavel.devcom_networkslibrary.general;

/**
 * Die Hinweisdialoge der tjhookerlibrary unter dem Namen dieser Bibliothek
 */
public class Dialogs extends com.selvavel.tjhookerlibrary.general.Dialogs
{
}
