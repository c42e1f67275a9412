/*
 * Shows the result screen for a number-based divination: the user types an integer, and the screen
 * displays figures and texts computed from it. The number lives in a ViewModel shared with the
 * Activity, while every figure and text on screen is read from MeiHuaYiShuManager after its
 * calculate method has been called with that number. Each composition recalculates first and then
 * draws three clickable hexagram panels and several text sections, so the manager's fields must be
 * filled in before they are read. Editing the number stores it in the ViewModel and recalculates.
 */
package com.landalia.fengshuicompass.meihuayishu

import androidx.activity.ComponentActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.landalia.fengshuicompass.composeviews.MyTopAppBar
import com.landalia.fengshuicompass.gua64study.showGua64Detail
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.viewmodels.ShowPaiPanProcessViewModel

@Composable
fun MeiHuaYiShuPanScreen(navHostController: NavHostController) {
    // 以Activity作为ViewModelStoreOwner，与上一级共用同一个viewModel
    val context = (LocalContext.current as ComponentActivity)
    // Using the Activity as owner means the ViewModel outlives this destination, so the number in
    // shiBaZhanNumber is still there when the user navigates back.
    val viewModelStoreOwner: ViewModelStoreOwner = context // 强转成ViewModelStoreOwner
    // Passing a null factory leaves the choice to the lifecycle library, which uses the owner's
    // default factory when it has one.
    val defaultViewModelProviderFactory: ViewModelProvider.Factory? = null
    // The Activity's default creation extras are used when it provides them; otherwise an empty
    // set is passed, so the call works for any owner type.
    val defaultCreationExtras = if (context is HasDefaultViewModelProviderFactory) {
        // 强转成androidx.lifecycle.HasDefaultViewModelProviderFactory
        context.defaultViewModelCreationExtras
    } else {
        CreationExtras.Empty
    }
    // The modelClass and owner pair decides which instance is returned: any other screen that asks
    // the same Activity for this class with no key gets the same object.
    val paiPanViewModel = viewModel<ShowPaiPanProcessViewModel>(
        modelClass = ShowPaiPanProcessViewModel::class,
        viewModelStoreOwner = viewModelStoreOwner,
        key = null,
        factory = defaultViewModelProviderFactory,
        extras = defaultCreationExtras
    )

    // This reads shiBaZhanNumber at call time rather than capturing it, so both the
    // composition-time call and the edit callback compute with the latest stored value.
    fun calculate() {
        MeiHuaYiShuManager.calculate(paiPanViewModel.shiBaZhanNumber.value)
    }
    // The figures may be new (set up on the select screen), so the texts are worked out again.
    calculate()
    Scaffold(topBar = {
        MyTopAppBar(
            navHostController,
            FengShuiLuoPanManager.getCurrentMenuTitle()
        )
    }) {
        // Applying the Scaffold's inner padding keeps the column from being drawn under the top
        // bar.
        Surface(modifier = Modifier.padding(it), content = {
            Column(
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(8.dp)
            ) {
                Row {
                    // Each onClick is whatever the called function returns when the screen is
                    // composed; the first receives the ViewModel as well, while the other two get
                    // only the navigation controller.
                    TextButton(onClick = MeiHuaYiShuPanProcessNavigation(paiPanViewModel, navHostController),
                        content = MeiHuaYiShuPanScreenContents.processButtonLabel)
                    TextButton(onClick = MeiHuaYiShuPanOpenEighteenInfo(navHostController),
                        content = MeiHuaYiShuPanScreenContents.explainButtonLabel)
                    TextButton(onClick = MeiHuaYiShuPanOpenBaGuaInfo(navHostController),
                        content = MeiHuaYiShuPanScreenContents.leiXiangButtonLabel)
                }
                // section one
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(text = "想占卜的数字:")
                    // The field is fed the stored number, and its callback receives the new
                    // integer whenever the user changes it.
                    IntTextField(theValue = paiPanViewModel.shiBaZhanNumber.value) {
                        // The value must be stored before calculate(), which reads shiBaZhanNumber; swapping
                        // the two lines would compute with the previous number.
                        paiPanViewModel.shiBaZhanNumber.value = it
                        calculate()
                    }
                }
                HorizontalDivider()

                // section two
                Row(
                    horizontalArrangement = Arrangement.Center, // 主轴即水平线，居中对齐
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // All three panels read the manager's fields directly, so they show whatever
                    // the most recent calculate call left there.
                    BenGuaView(navHostController)
                    Spacer(modifier = Modifier.width(10.dp))
                    HuGuaView(navHostController)
                    Spacer(modifier = Modifier.width(10.dp))
                    BianGuaView(navHostController)
                }

                HorizontalDivider()
                // section three
                Text(text = MeiHuaYiShuManager.sixBwesGroupText)
                HorizontalDivider()
                // section four
                Text(text = MeiHuaYiShuManager.shenTiYongYaoIndexText)
                Text(text = MeiHuaYiShuManager.guaWeiYaoRelationText)
                HorizontalDivider()
                // section five
                MeiHuaYiShuManager.resultText02N1Object?.apply {
                    Text(text = this.second)
                    HorizontalDivider()
                }

                // section six
                Text(text = MeiHuaYiShuManager.shenTiYongRelationText)
                Text(text = MeiHuaYiShuManager.benGuaWuXingRelationText)
                Text(text = MeiHuaYiShuManager.huGuaWuXingRelationText)
                Text(text = MeiHuaYiShuManager.bianGuaWuXingRelationText)
            }
        })
    }
}

@Composable
private fun BenGuaView(navHostController: NavHostController) {
    // The title and id are read once per composition, and the click lambda captures this id, so a
    // tap opens the detail screen for the hexagram shown at that moment.
    val text = "本卦 ${MeiHuaYiShuManager.benGua.nickName}"
    val id = MeiHuaYiShuManager.benGua.id
    Column(
        modifier = Modifier.clickable(onClick = {
            showGua64Detail(navHostController, id)
        }),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = text)
        Spacer(modifier = Modifier.height(8.dp))
        // Only this panel passes a changeIndex, computed as 6 minus changeYao; for example, a
        // changeYao of 1 gives 5 and a changeYao of 6 gives 0. The other two panels use the icon
        // view's default.
        MeiHuaYiShuGua64IconView(
            changeIndex = 6 - MeiHuaYiShuManager.changeYao,
            id = id
        )
    }
}

@Composable
private fun HuGuaView(navHostController: NavHostController) {
    // This mirrors BenGuaView with the huGua fields but draws the icon without a changeIndex.
    val text = "互卦 ${MeiHuaYiShuManager.huGua.nickName}"
    val id = MeiHuaYiShuManager.huGua.id
    Column(
        modifier = Modifier.clickable(onClick = {
            showGua64Detail(navHostController, id)
        }),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = text)
        Spacer(modifier = Modifier.height(8.dp))
        MeiHuaYiShuGua64IconView(id = id)
    }
}

@Composable
private fun BianGuaView(navHostController: NavHostController) {
    // This mirrors HuGuaView, reading bianGua instead, and a tap opens that hexagram's detail
    // screen by its id.
    val text = "变卦 ${MeiHuaYiShuManager.bianGua.nickName}"
    val id = MeiHuaYiShuManager.bianGua.id
    Column(
        modifier = Modifier.clickable(onClick = {
            showGua64Detail(navHostController, id)
        }),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = text)
        Spacer(modifier = Modifier.height(8.dp))
        MeiHuaYiShuGua64IconView(id = id)
    }
}
