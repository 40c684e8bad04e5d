package pridano.zennebex.de.datalibrary

/**
 * The stored row is published as is, which is null when nothing is stored for navigationUrl.
 */
internal suspend fun Repository.updateNavigationJson(navigationUrl: String){
    //publish the navigation saved in db
    _navigationJson.value = db.daoContentTable().getOneEntityContentWithRequestUrl(navigationUrl)
}
