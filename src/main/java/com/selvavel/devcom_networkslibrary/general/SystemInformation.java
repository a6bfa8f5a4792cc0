package com.selvavel.devcom_networkslibrary.general;

/**
 * Die Geräteinformationen der tjhookerlibrary unter dem Namen dieser Bibliothek
 */
public class SystemInformation extends com.selvavel.tjhookerlibrary.general.SystemInformation
{
}
