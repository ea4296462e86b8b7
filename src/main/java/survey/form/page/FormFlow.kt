/*
 * Builds one form page once the BaseDialogView signals it has loaded: it sets the title, creates a
 * view for each supported field type and a TextButton for each BUTTON entry, adds them to the
 * page, hands them to a RuleEngine, then renders. Field changes and button clicks flow through
 * fieldButtonListener into the RuleEngine. A button click comes back through ruleResultListener,
 * which forwards the page result to the outer listener only when every field validates. Nothing is
 * built until the page calls the loaded listener.
 */
package survey.form.page

import app.campaign.PagesInfo
import app.campaign.model.ButtonType
import app.campaign.model.FieldType
import app.campaign.model.PageElement
import app.campaign.model.PageResult
import app.form.button.BaseButton
import app.form.button.TextButton
import app.form.field.BaseField
import app.form.field.CheckBoxField
import app.form.field.CommentField
import app.form.field.EmailField
import app.form.field.ImageField
import app.form.field.RadioFormView
import app.form.field.SmilesFormView
import app.form.field.TextFormView
import app.form.listener.FieldsButtonsChangeListener
import app.form.listener.SimpleListener
import app.form.listener.ValueListener
import app.ui.style.empty

class FormFlow(
  private val mBasePage: BaseDialogView,
  private val mPageResultListener: ValueListener,
  private val pagesInfo: PagesInfo,
  rules: Array<PageElement>?
) {

  /**
   * Runs only after construction, so the reference to ruleEngine declared below is already set. On
   * invalid fields it re-enables the buttons and drops the result; otherwise it forwards the
   * chosen next page and result.
   */
  private val ruleResultListener: ValueListener = object : ValueListener {
    override fun onPageResult(nextPageId: String, result: PageResult) {
      if (ruleEngine.hasInvalidFields()) {
        ruleEngine.setButtonsEnabled(true)
      } else {
        mPageResultListener.onPageResult(nextPageId, result)
      }
      ruleEngine.hasInvalidFields()
    }
  }

  /**
   * The engine only evaluates rules whose pageId matches this current page.
   */
  private val ruleEngine = RuleEngine(rules, pagesInfo.currentPage, ruleResultListener)

  /**
   * TextFormView and ImageField are built without this listener, so they never trigger rule
   * evaluation.
   */
  private val fieldButtonListener = object : FieldsButtonsChangeListener {
    override fun onFieldChanged(baseField: BaseField) {
      ruleEngine.onFieldChanged(baseField)
    }

    override fun onButtonClicked(baseButton: BaseButton) {
      ruleEngine.onButtonClicked(baseButton)
    }
  }

  init {
    val buttons = ArrayList<BaseButton>()
    val fields = ArrayList<BaseField>()
    mBasePage.setOnLoadedListener(object : SimpleListener {
      override fun onChanged() {
        // currentIndex is 0-based; the title expects a 1-based position.
        mBasePage.updateTitle(pagesInfo.currentIndex + 1, pagesInfo.pageCount)
        pagesInfo.currentPage.fields?.forEach {
          // Field types not listed get no view, so they are neither validated nor included in
          // results.
          when (it.type) {
            FieldType.HEADER, FieldType.TEXT -> {
              val field = TextFormView(it)
              fields.add(field)
              mBasePage.addField(field)
            }
            FieldType.RADIO_BUTTONS -> {
              val field = RadioFormView(it, fieldButtonListener)
              fields.add(field)
              mBasePage.addField(field)
            }
            FieldType.CHECK_BOXES -> {
              val field = CheckBoxField(it, fieldButtonListener)
              fields.add(field)
              mBasePage.addField(field)
            }
            FieldType.SMILES -> {
              val field = SmilesFormView(it, fieldButtonListener)
              fields.add(field)
              mBasePage.addField(field)
            }
            FieldType.COMMENT -> {
              val field = CommentField(it, fieldButtonListener)
              fields.add(field)
              mBasePage.addField(field)
            }
            FieldType.IMAGE -> {
              val field = ImageField(it)
              fields.add(field)
              mBasePage.addField(field)
            }
            FieldType.EMAIL -> {
              val field = EmailField(it, fieldButtonListener)
              fields.add(field)
              mBasePage.addField(field)
            }
            else -> {
            }
          }
        }
        pagesInfo.currentPage.buttons?.forEach {
          when (it.type) {
            ButtonType.BUTTON -> {
              val button = TextButton(it, fieldButtonListener)
              buttons.add(button)
              mBasePage.addButton(button)
            }
            else -> {
            }
          }
        }
        // Runs after all views are added: the engine copies these lists and hides every rule
        // target, and render comes last so the page appears with that initial visibility.
        ruleEngine.setFields(fields)
        ruleEngine.setButtons(buttons)
        mBasePage.render()
      }
    })
  }

  /**
   * Skips validation and rules, sending an empty next page id and close flag 1, whereas a button
   * click sends 0.
   */
  fun finishWithResult() {
    mPageResultListener.onPageResult(String.empty(), ruleEngine.buildResult(1))
  }
}
