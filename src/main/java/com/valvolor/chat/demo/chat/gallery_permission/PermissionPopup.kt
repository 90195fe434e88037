/*
 * Shows why the chat needs camera, gallery or file access, with an accept button and a close
 * button. Accepting removes the fragment and then runs the callback passed to the constructor;
 * closing only removes it. The text follows the dialog type, which defaults to gallery. If the
 * type changes while a view exists, the text is rewritten at once; otherwise onViewCreated reads
 * the type later.
 */
package com.valvolor.chat.demo.chat.gallery_permission

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.chat.LayoutIds
import app.chat.StringIds
import app.chat.ViewIds
import com.valvolor.chat.model.enums.PermissionDialogType
import com.valvolor.chat.view.custom.CustomButton

/**
 * Tells why the chat needs a permission; [onProvideAccess] runs when the user agrees.
 */
class PermissionPopup(private val onProvideAccess: () -> Unit = {}) : Fragment() {

    private var dialogType: PermissionDialogType = PermissionDialogType.GALLERY

    fun setDialogType(dialogType: PermissionDialogType) {
        this.dialogType = dialogType
        // view is null before onCreateView and after the view is destroyed; in that case only the
        // field changes, and the next onViewCreated shows it.
        view?.let { showDescription(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made again by the system, it has lost what its button runs: it goes, and the next ask shows a new one.
        if (savedInstanceState != null) close()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(LayoutIds.fragment_gallery_permission_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showDescription(view)
        // The removal is scheduled first and the callback runs right after, on the same click.
        view.findViewById<CustomButton>(ViewIds.applyButton)?.bind(getString(StringIds.chat_provide_access), View.OnClickListener {
            close()
            onProvideAccess()
        })
        // The close button never runs the callback.
        view.findViewById<View>(ViewIds.closeButton)?.setOnClickListener { close() }
    }

    // Picks the rationale string for the current type and sets it if the layout has the
    // description view; without that view nothing changes.
    private fun showDescription(view: View) {
        view.findViewById<TextView>(ViewIds.permissionDescription)?.setText(
            when (dialogType) {
                PermissionDialogType.CAMERA -> StringIds.chat_camera_permission_rationale
                PermissionDialogType.GALLERY -> StringIds.chat_gallery_permission_rationale
                PermissionDialogType.FILES -> StringIds.chat_files_permission_rationale
            }
        )
    }

    private fun close() {
        // fragmentManager is null once the fragment is detached, and the safe calls then make this
        // do nothing; commit schedules the removal instead of running it immediately.
        fragmentManager?.beginTransaction()?.remove(this)?.commit()
    }
}
