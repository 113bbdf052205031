/*
 * Shows saved profiles as cards in a RecyclerView and picks one of two row layouts per profile.
 * getItemViewType turns each profile into an enum ordinal, onCreateViewHolder maps that ordinal
 * back to the enum to inflate a layout, and onBindViewHolder passes the profile to the holder's
 * setData. Both holders compare the profile with the application controller's active profile to
 * mark it active and to decide whether to show the add-patient button. Clicks go back out through
 * the three constructor callbacks. dataSet is a public var that is read on every call, and the
 * adapter never notifies itself, so whoever replaces it must notify the adapter.
 */
package ru.elmenia.medcabinet.user.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.elmenia.common.utils.makeVisible
import ru.elmenia.common.utils.makeVisibleOrGone
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.share.HospitalsServers
import ru.elmenia.medcabinet.share.ProfileStorage.ProfileItem
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.protocol.ClientInfoRequest

/**
 * onClickSetting is used only by plain rows. onClickSettingPatient receives the owning profile
 * together with the tapped represented client, and onClickAddNewPatient receives the profile whose
 * add-patient button was pressed.
 */
class ListUsersAdapter(
    var dataSet : List<ProfileItem>,
    private val context: Context,
    private val onClickSetting: (profile: ProfileItem) -> Unit,
    private val onClickSettingPatient: (profile: ProfileItem, clientRepresent: ClientInfoRequest.ClientRepresentItem) -> Unit,
    private val onClickAddNewPatient: (profile: ProfileItem) -> Unit,
) : RecyclerView.Adapter<ListUsersAdapter.ViewHolder>() {

    /**
     * The ordinal of each constant is the view type integer, and onCreateViewHolder indexes
     * values() by that same number, so both directions always agree.
     */
    enum class ViewTypeUser {
        User,
        UserWithPatient
    }

    override fun getItemViewType(position: Int): Int {
        val user = dataSet[position]

        // A profile with two represented clients that passes isActiveProfile gets the patient
        // layout. The same profile with one client, or any inactive profile, gets the plain
        // layout.
        val viewTypeUser = if (user.clientRepresentList.size > 1 && user.isActiveProfile(context)) {
            ViewTypeUser.UserWithPatient
        } else {
            ViewTypeUser.User
        }

        return viewTypeUser.ordinal
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // This only works for integers produced by getItemViewType. Any other value would throw an
        // index-out-of-bounds exception here.
        val type = ViewTypeUser.values()[viewType]

        return when (type) {
            ViewTypeUser.User -> {
                val view =
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.list_item_user, viewGroup, false)
                UserViewHolder(view)
            }
            ViewTypeUser.UserWithPatient -> {
                val view =
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.list_item_user_with_patient, viewGroup, false)
                UserWithPatientViewHolder(view)
            }
        }
    }


    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // getOrNull skips binding when the position is past the end of dataSet, for example after
        // a shorter list was assigned without a notify call. The recycled holder then keeps its
        // previous content.
        dataSet.getOrNull(position)?.let { viewHolder.setData(it) }
    }

    override fun getItemCount() = dataSet.size

    /**
     * setData is a no-op by default, and each subclass fills its own views from the profile.
     */
    open class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        open fun setData(profile: ProfileItem?){}
    }

    /**
     * This row nests a list of the profile's represented clients. Unlike the plain row, it has no
     * checkbox and no card click.
     */
    inner class UserWithPatientViewHolder(view: View) : ViewHolder(view) {

        private val active: TextView = view.findViewById(R.id.textActive)
        private val name: TextView = view.findViewById(R.id.textName)
        private val listPatients: RecyclerView = view.findViewById(R.id.listPatients)
        private val inicial: TextView = view.findViewById(R.id.textInicial)
        private val addNewPatient : View = view.findViewById(R.id.btnAddNewPatient)
        private val addNewPatientDescription : View = view.findViewById(R.id.addNewPatientDescription)
        private val login: TextView = view.findViewById(R.id.textLogin)
        private val typeUser: TextView = view.findViewById(R.id.textTypeUser)
        private val typeUserImage: ImageView = view.findViewById(R.id.imgTypeUser)
        private val hospitalImg: ImageView = view.findViewById(R.id.imgHospital)
        private val hospitalName: TextView = view.findViewById(R.id.textHospitalName)

        override fun setData(profile: ProfileItem?){
            profile?.let {
                name.text = it.fullName ?: ""
                // The initial is the first character of the full name, so "Ivanov" shows "I", and
                // an empty name shows an empty string.
                inicial.text = it.fullName.firstOrNull()?.toString() ?: ""
                login.text = it.userLogin ?: ""
                if (it.isEmployee) {
                    typeUser.text = context.resources.getString(R.string.profile_employee)
                    typeUserImage.setImageResource(R.drawable.ic_stethoscope)
                } else {
                    typeUser.text = context.resources.getString(R.string.profile_patient)
                    typeUserImage.setImageResource(R.drawable.ic_member)
                }


                // If the controller is null, activeProfile is null. The isEmployee comparison
                // below then never matches, so no row is marked active.
                val activeProfile =
                    (active.context.applicationContext as SchedApplication).controller?.activeProfile

                if ("mydoctor" == "medcabinet") {
                    // отображение названий больниц
                    it.siteAddress?.let {
                        hospitalImg.makeVisible()
                        hospitalName.makeVisible()
                        hospitalName.text = HospitalsServers.getHospitalName(it)
                    }
                }

                // A row is active only when login (null counts as empty), employee flag and site
                // address all equal the active profile's. The same login on a different site
                // address gives false.
                val isActive = !((activeProfile?.userLogin ?: "") != (it.userLogin ?: "")
                        || activeProfile?.isEmployee != it.isEmployee
                        || activeProfile?.siteAddress != it.siteAddress)
                login.text = login.context.resources.getString(R.string.list_users_login, it.userLogin ?: "")

                // Any positive addPatientMode enables adding patients. Together with showBtn, the
                // button appears only on the active row of a non-employee profile.
                val addPatientMode: Int = itemView.context.applicationContext.let { app ->
                    (app as SchedApplication).controller.oAuth.authInfo.addPatientMode
                }

                val showBtn = addPatientMode > 0 && !it.isEmployee

                active.makeVisibleOrGone(isActive)
                addNewPatient.makeVisibleOrGone(isActive && showBtn)
                addNewPatientDescription.makeVisibleOrGone(isActive && showBtn)

                // The listener captures the profile bound right now, and each rebind replaces it,
                // so a recycled view always reports its current profile.
                addNewPatient.setOnClickListener { _ ->
                    onClickAddNewPatient.invoke(it)
                }


                // Every bind creates a fresh layout manager and a fresh ListPatientsAdapter for
                // the nested list. A patient tap is forwarded together with this row's profile.
                listPatients.layoutManager = LinearLayoutManager(listPatients.context, RecyclerView.VERTICAL, false)

                listPatients.adapter = ListPatientsAdapter(it.clientRepresentList){ patient ->
                    onClickSettingPatient(it, patient)
                }

            }
        }
    }

    /**
     * Plain row used for every inactive profile and for active profiles with at most one
     * represented client. Besides the shared fields, it shows a selection checkbox and makes the
     * whole card clickable.
     */
    inner class UserViewHolder(view: View) : ViewHolder(view) {
        private val active: TextView = view.findViewById(R.id.textActive)
        private val name: TextView = view.findViewById(R.id.textName)
        private val inicial: TextView = view.findViewById(R.id.textInicial)
        private val addNewPatient : View = view.findViewById(R.id.btnAddNewPatient)
        private val addNewPatientDescription : View = view.findViewById(R.id.addNewPatientDescription)
        private val setting: ImageView = view.findViewById(R.id.btnSetting)
        private val card: View = view.findViewById(R.id.cardView)
        private val login: TextView = view.findViewById(R.id.textLogin)
        private val typeUser: TextView = view.findViewById(R.id.textTypeUser)
        private val typeUserImage: ImageView = view.findViewById(R.id.imgTypeUser)
        private val hospitalImg: ImageView = view.findViewById(R.id.imgHospital)
        private val hospitalName: TextView = view.findViewById(R.id.textHospitalName)


        override fun setData(profile: ProfileItem?){
            profile?.let {
                name.text = it.fullName ?: ""
                inicial.text = it.fullName.firstOrNull()?.toString() ?: ""
                login.text = it.userLogin ?: ""
                if (it.isEmployee) {
                    typeUser.text = context.resources.getString(R.string.profile_employee)
                    typeUserImage.setImageResource(R.drawable.ic_stethoscope)
                } else {
                    typeUser.text = context.resources.getString(R.string.profile_patient)
                    typeUserImage.setImageResource(R.drawable.ic_member)
                }


                val activeProfile =
                    (active.context.applicationContext as SchedApplication).controller?.activeProfile

                if ("mydoctor" == "medcabinet") {
                    // отображение названий больниц
                    it.siteAddress?.let {
                        hospitalImg.makeVisible()
                        hospitalName.makeVisible()
                        hospitalName.text = HospitalsServers.getHospitalName(it)
                    }
                }

                val isActive = !((activeProfile?.userLogin ?: "") != (it.userLogin ?: "")
                        || activeProfile?.isEmployee != it.isEmployee
                        || activeProfile?.siteAddress != it.siteAddress)

                login.text = login.context.resources.getString(R.string.list_users_login, it.userLogin ?: "")

                val addPatientMode: Int = itemView.context.applicationContext.let { app ->
                    (app as SchedApplication).controller.oAuth.authInfo.addPatientMode
                }

                val showBtn = addPatientMode > 0 && !it.isEmployee

                active.makeVisibleOrGone(isActive)
                addNewPatient.makeVisibleOrGone(isActive && showBtn)
                addNewPatientDescription.makeVisibleOrGone(isActive && showBtn)

                addNewPatient.setOnClickListener { _ ->
                    onClickAddNewPatient.invoke(it)
                }
                // The checkbox icon mirrors isActive. Both the checkbox and the card call
                // onClickSetting only for a non-active profile, so tapping the already active
                // profile does nothing.
                setting.setImageResource(if (isActive) R.drawable.ic_checkbox_checked else R.drawable.ic_checkbox)
                setting.setOnClickListener { _ ->
                    if (!isActive) {
                        onClickSetting.invoke(it)
                    }
                }
                card.setOnClickListener { _ ->
                    if (!isActive) {
                        onClickSetting.invoke(it)
                    }
                }
            }
        }
    }


}
